/*
 * Holds a member's profile fields and offers two checks on the server's "1"/"0" string flags. Most
 * fields have a getter, a setter or both. encryptEmail, bindEmail, md5Phone, telecomOperator,
 * experienceValue, isSignin, signinDays, isGetSigninGift, address, sex, area, profession,
 * favoriteGames, birthday, birthdayStr, isFinished, isGetAward and isVip can be written here but
 * not read back; the one exception is bindEmail, which memberIsBindEmail reads. Numeric fields
 * default to 0 and booleans to false until they are set.
 */
package epd.config.bean;

/**
 * The member's profile, as member_getMemberInfo answers it (its top-level fields; the answer's
 * own "code" is read apart). Flags the server sends as "1"/"0" are Strings.
 */
public class Member {

    /**
     * uid, sign, timestamp, language, gameCode, packageVersion and accountName have getters only;
     * nothing in this class sets them.
     */
    private String uid;
    private String sign;
    private String timestamp;
    private String language;
    private String gameCode;
    private String packageVersion;
    private String username;
    private String accountName;
    private String icon;
    private String email;
    private String encryptEmail;
    /**
     * A String flag like isAuthPhone; only "1" counts as bound.
     */
    private String bindEmail;
    private String phone;
    private String md5Phone;
    private String telecomOperator;
    /**
     * A String in which "1" means verified; anything else, null included, reads as not verified in
     * memberIsAuthPhone.
     */
    private String isAuthPhone;
    /**
     * bindEfunAccount is a real boolean, read through isBindEfunAccount.
     */
    private boolean bindEfunAccount;
    /**
     * The getter is named isIsGetBindPhoneGift because the field itself is named
     * isGetBindPhoneGift.
     */
    private boolean isGetBindPhoneGift;
    private int goldValue;
    private int memberLevel;
    private int experienceValue;
    /**
     * levelupExp and currentExp are separate ints; nothing here relates them to experienceValue or
     * memberLevel.
     */
    private int levelupExp;
    private int currentExp;
    private boolean isSignin;
    private int signinDays;
    private boolean isGetSigninGift;
    private String address;
    private String sex;
    private String area;
    private String profession;
    private String favoriteGames;
    /**
     * birthday is a long and birthdayStr is a String, each set on its own; no setter derives one
     * from the other.
     */
    private long birthday;
    private String birthdayStr;
    private boolean isFinished;
    private boolean isGetAward;
    /**
     * isVip is a String, unlike the boolean flags around it.
     */
    private String isVip;

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLanguage() {
        return language;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncryptEmail(String encryptEmail) {
        this.encryptEmail = encryptEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMd5Phone(String md5Phone) {
        this.md5Phone = md5Phone;
    }

    public void setTelecomOperator(String telecomOperator) {
        this.telecomOperator = telecomOperator;
    }

    public String getIsAuthPhone() {
        return isAuthPhone;
    }

    public void setIsAuthPhone(String isAuthPhone) {
        this.isAuthPhone = isAuthPhone;
    }

    public boolean isBindEfunAccount() {
        return bindEfunAccount;
    }

    public void setBindEfunAccount(boolean bindEfunAccount) {
        this.bindEfunAccount = bindEfunAccount;
    }

    public boolean isIsGetBindPhoneGift() {
        return isGetBindPhoneGift;
    }

    public void setIsGetBindPhoneGift(boolean isGetBindPhoneGift) {
        this.isGetBindPhoneGift = isGetBindPhoneGift;
    }

    public int getGoldValue() {
        return goldValue;
    }

    public void setGoldValue(int goldValue) {
        this.goldValue = goldValue;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public int getLevelupExp() {
        return levelupExp;
    }

    public void setLevelupExp(int levelupExp) {
        this.levelupExp = levelupExp;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public void setIsSignin(boolean isSignin) {
        this.isSignin = isSignin;
    }

    public void setSigninDays(int signinDays) {
        this.signinDays = signinDays;
    }

    /**
     * Sets isGetSigninGift; the setter's name drops the "Is" from the field's name.
     */
    public void setGetSigninGift(boolean isGetSigninGift) {
        this.isGetSigninGift = isGetSigninGift;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFavoriteGames(String favoriteGames) {
        this.favoriteGames = favoriteGames;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsGetAward(boolean isGetAward) {
        this.isGetAward = isGetAward;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    /** The phone is verified: isAuthPhone is "1". */
    public boolean memberIsAuthPhone() {
        // Calling equals on the literal keeps a null isAuthPhone from throwing; null gives false.
        return "1".equals(isAuthPhone);
    }

    /** The e-mail is bound: bindEmail is "1". */
    public boolean memberIsBindEmail() {
        // The same test as memberIsAuthPhone, applied to bindEmail; "0", null or any other value
        // gives false.
        return "1".equals(bindEmail);
    }
}
