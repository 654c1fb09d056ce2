/*
 * Collects the eighteen store login values into one insertion-ordered map under fixed key names.
 * toParams hands out a fresh copy on each call, so a caller that adds or removes entries doesn't
 * change what the next caller gets.
 */
package epd.config.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store login parameters of the player's role, built once the member is known
 * (PlatformContext.setStoreAddress): the store page is opened with them.
 */
public class StoreAddress {

    /**
     * A LinkedHashMap keeps the constructor's put order, and the copy in toParams keeps it too. A
     * null argument is stored as a null value under its key; it is not dropped.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public StoreAddress(String gameCode, String serverCode, String roleLevel, String roleId, String creditId,
                        String userId, String roleName, String fromType, String platform, String entrance,
                        String loginTime, String deviceCode, String remark, String language,
                        String networkOperator, String phone, String deviceModel, String packageVersion) {
        params.put("gameCode", gameCode);
        params.put("serverCode", serverCode);
        params.put("roleLevel", roleLevel);
        params.put("roleId", roleId);
        params.put("creditId", creditId);
        params.put("userId", userId);
        params.put("roleName", roleName);
        params.put("fromType", fromType);
        params.put("platform", platform);
        params.put("entrance", entrance);
        params.put("loginTime", loginTime);
        params.put("deviceCode", deviceCode);
        params.put("remark", remark);
        params.put("language", language);
        params.put("networkOperator", networkOperator);
        params.put("phone", phone);
        params.put("deviceModel", deviceModel);
        params.put("packageVersion", packageVersion);
    }

    /** The parameters by name, in the constructor's order. */
    public Map<String, String> toParams() {
        return new LinkedHashMap<>(params);
    }
}
