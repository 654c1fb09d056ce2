/*
 * Holds the reply of the bind-phone gift query as Gson fills it: a status code, a message and a
 * list of gift entries whose fields are matched to JSON keys by name. The presenter reads the code
 * from the raw JSON first and only then deserializes into this bean and hands it to the view, so
 * an instance it passes on comes from a reply whose code was e1000. Keys the JSON lacks leave
 * object fields null and numeric or boolean fields at 0 or false.
 */
package epd.module.Person.security.phone.bean;

import epd.base.BaseBean;

import java.util.List;

public class PersonSafePerfectInfoGiftBean extends BaseBean {

    /**
     * Kept exactly as the server sends it; the bean does no check, and the presenter compares the
     * raw JSON code with e1000 before building it.
     */
    private String code;
    /**
     * Server text; when the code is not e1000 the presenter toasts this same key from the raw JSON
     * instead of building the bean.
     */
    private String message;
    /**
     * Gift entries in the order of the JSON array; null when the reply has no data key, so test
     * for null before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so Gson can create entries without an enclosing PersonSafePerfectInfoGiftBean
     * instance; each entry mirrors one object of the data array.
     */
    public static class DataBean {

        /**
         * Held as long so values past the int range fit; an absent key leaves 0, which readers
         * cannot tell apart from a real zero.
         */
        private long activeEndTime;
        private long activeStartTime;
        private int amount;
        private String areaDesc;
        private String awardDesc;
        /**
         * Typed Object, so Gson stores whatever JSON arrives: null stays null, a number becomes a
         * Double, a string a String and an object a map; check the runtime type before casting.
         */
        private Object awardEndTime;
        private String awardIcons;
        /**
         * Price, discount and usage percent arrive as text, so any formatting the server adds is
         * kept; parse them before doing arithmetic.
         */
        private String awardPrice;
        private String awardRule;
        private Object awardStartTime;
        /**
         * Boolean flags default to false when the key is missing, so false can mean either absent
         * or explicitly false.
         */
        private boolean bindPhone;
        private boolean choiceGameGift;
        private long createdTime;
        private String detailPic;
        private String discount;
        private boolean finish;
        private String gameCode;
        private String gameName;
        private int goodsLevel;
        private String goodsName;
        private String goodsType;
        /**
         * An int rather than a boolean, so values other than 0 and 1 pass through unchanged.
         */
        private int hasUse;
        private String icon;
        private String id;
        /**
         * A String despite the is prefix, so its accessor is getIsSerail rather than a boolean
         * is-getter, and any text the server sends is kept.
         */
        private String isSerail;
        private long modifiedTime;
        /**
         * The int needGold and the text needGoldCn are filled from separate keys; this class never
         * keeps them in step.
         */
        private int needGold;
        private String needGoldCn;
        private int playCount;
        private String propId;
        private int propNum;
        private int quantity;
        private String receiveConfig;
        private String serial;
        /**
         * Same Object typing as awardEndTime: test the runtime type before using the value.
         */
        private Object serialEndTime;
        private Object serialStartTime;
        private String tag;
        /**
         * total and totalCount are separate keys; the class derives neither one from the other,
         * nor from quantity or amount.
         */
        private int total;
        private int totalCount;
        private String usePercent;
        private boolean userGameGoods;
        private boolean userHasGot;

        public long getActiveEndTime() {
            return activeEndTime;
        }

        public void setActiveEndTime(long activeEndTime) {
            this.activeEndTime = activeEndTime;
        }

        public long getActiveStartTime() {
            return activeStartTime;
        }

        public void setActiveStartTime(long activeStartTime) {
            this.activeStartTime = activeStartTime;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getAreaDesc() {
            return areaDesc;
        }

        public void setAreaDesc(String areaDesc) {
            this.areaDesc = areaDesc;
        }

        public String getAwardDesc() {
            return awardDesc;
        }

        public void setAwardDesc(String awardDesc) {
            this.awardDesc = awardDesc;
        }

        /**
         * Returns the stored reference, which may be null or any of the Gson-produced types listed
         * at the field.
         */
        public Object getAwardEndTime() {
            return awardEndTime;
        }

        public void setAwardEndTime(Object awardEndTime) {
            this.awardEndTime = awardEndTime;
        }

        public String getAwardIcons() {
            return awardIcons;
        }

        public void setAwardIcons(String awardIcons) {
            this.awardIcons = awardIcons;
        }

        public String getAwardPrice() {
            return awardPrice;
        }

        public void setAwardPrice(String awardPrice) {
            this.awardPrice = awardPrice;
        }

        public String getAwardRule() {
            return awardRule;
        }

        public void setAwardRule(String awardRule) {
            this.awardRule = awardRule;
        }

        public Object getAwardStartTime() {
            return awardStartTime;
        }

        public void setAwardStartTime(Object awardStartTime) {
            this.awardStartTime = awardStartTime;
        }

        /**
         * Boolean getters use the is prefix on the bare field name; Gson fills fields directly by
         * field name, not through these accessors.
         */
        public boolean isBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(boolean bindPhone) {
            this.bindPhone = bindPhone;
        }

        public boolean isChoiceGameGift() {
            return choiceGameGift;
        }

        public void setChoiceGameGift(boolean choiceGameGift) {
            this.choiceGameGift = choiceGameGift;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getDetailPic() {
            return detailPic;
        }

        public void setDetailPic(String detailPic) {
            this.detailPic = detailPic;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public boolean isFinish() {
            return finish;
        }

        public void setFinish(boolean finish) {
            this.finish = finish;
        }

        public String getGameCode() {
            return gameCode;
        }

        public void setGameCode(String gameCode) {
            this.gameCode = gameCode;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public int getGoodsLevel() {
            return goodsLevel;
        }

        public void setGoodsLevel(int goodsLevel) {
            this.goodsLevel = goodsLevel;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public int getHasUse() {
            return hasUse;
        }

        public void setHasUse(int hasUse) {
            this.hasUse = hasUse;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsSerail() {
            return isSerail;
        }

        public void setIsSerail(String isSerail) {
            this.isSerail = isSerail;
        }

        public long getModifiedTime() {
            return modifiedTime;
        }

        public void setModifiedTime(long modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public int getNeedGold() {
            return needGold;
        }

        public void setNeedGold(int needGold) {
            this.needGold = needGold;
        }

        public String getNeedGoldCn() {
            return needGoldCn;
        }

        public void setNeedGoldCn(String needGoldCn) {
            this.needGoldCn = needGoldCn;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public String getPropId() {
            return propId;
        }

        public void setPropId(String propId) {
            this.propId = propId;
        }

        public int getPropNum() {
            return propNum;
        }

        public void setPropNum(int propNum) {
            this.propNum = propNum;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getReceiveConfig() {
            return receiveConfig;
        }

        public void setReceiveConfig(String receiveConfig) {
            this.receiveConfig = receiveConfig;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public Object getSerialEndTime() {
            return serialEndTime;
        }

        public void setSerialEndTime(Object serialEndTime) {
            this.serialEndTime = serialEndTime;
        }

        public Object getSerialStartTime() {
            return serialStartTime;
        }

        public void setSerialStartTime(Object serialStartTime) {
            this.serialStartTime = serialStartTime;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getUsePercent() {
            return usePercent;
        }

        public void setUsePercent(String usePercent) {
            this.usePercent = usePercent;
        }

        public boolean isUserGameGoods() {
            return userGameGoods;
        }

        public void setUserGameGoods(boolean userGameGoods) {
            this.userGameGoods = userGameGoods;
        }

        /**
         * Like every other field, set only from JSON or by its setter; nothing in this class ties
         * it to finish or bindPhone.
         */
        public boolean isUserHasGot() {
            return userHasGot;
        }

        public void setUserHasGot(boolean userHasGot) {
            this.userHasGot = userHasGot;
        }
    }
}
