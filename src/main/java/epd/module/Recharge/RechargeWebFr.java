/*
 * Rebuilds the store URL on every load. It joins the pay server's preferred base URL to the
 * platform-pay path and appends each StoreAddress parameter as a query item. BaseWebFragment then
 * loads the result.
 */
package epd.module.Recharge;

import android.net.Uri;

import java.util.Map;

import epd.base.BaseWebFragment;
import epd.config.PlatformContext;
import epd.config.bean.StoreAddress;
import epd.config.constant.CommonConstants;
import epd.event.util.PlatformEventUtil;

/**
 * The store page: the pay server's store (payForward_toPayByPlatform.shtml) opened with the
 * StoreAddress parameters of the player's role.
 */
public class RechargeWebFr extends BaseWebFragment {

    @Override
    protected void loadData() {
        setRequestUrl(storeUrl());
        super.loadData();
    }

    /** Home: the store's first page again. */
    public void reLoad() {
        // Skips the call until isPrepared is set, so an early press does not load into a missing
        // view.
        if (isPrepared) {
            loadData();
        }
    }

    private String storeUrl() {
        PlatformContext context = PlatformContext.getInstance();
        Uri.Builder url = Uri.parse(context.getPlatUrlMaps().get(CommonConstants.CdnUrl.PAY_PREFERRED_URL)
                + CommonConstants.RequestShtml.PAY_BY_PLATFORM).buildUpon();
        StoreAddress address = context.getStoreAddress();
        // Without a store address, the bare store URL loads.
        if (address != null) {
            for (Map.Entry<String, String> param : address.toParams().entrySet()) {
                // A null value is sent as "key=" rather than skipped; Uri.Builder percent-encodes
                // both key and value.
                url.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return url.build().toString();
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
