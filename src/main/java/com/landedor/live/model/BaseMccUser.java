/*
 * Serializable base user record: profile fields with plain accessors, plus integer codes for
 * gender, auth, follow relation and account status. hasFollow maps a relation code to a followed
 * flag. setAuth reduces any input to 0 or 1, so isAuth holds only for 1. Most fields are protected
 * so other classes can use them, but bindphone and relation are private and reachable only through
 * accessors.
 */
package com.landedor.live.model;

import java.io.Serializable;

public class BaseMccUser implements Serializable {
    /**
     * Fixed serial id, so serialized copies stay readable while the class fields stay compatible.
     */
    private static final long serialVersionUID = -576598962222873145L;
    public static final int SEX_MALE = 1;  //男性
    public static final int SEX_FEMALE = 0;//女性
    public static final int AUTH_NO = 0;
    public static final int AUTH = 1;
    /**
     * Relation codes 0 to 4. Only 2 and 3 count as following in hasFollow, and the same pair is
     * used by the followed filter in LiveCacheStore.
     */
    public static final int FOLLOW_ALL_NO = 0;
    public static final int FOLLOW_HE_TO_ME = 1;
    public static final int FOLLOW_ME_TO_HE = 2;
    public static final int FOLLOW_ALL = 3;
    public static final int FOLLOW_SELF = 4;
    /**
     * Negative values mark restricted accounts; 1 marks a normal one.
     */
    public static final int ACCOUNT_STATUS_FROZEN = -1; //被冻结
    public static final int ACCOUNT_STATUS_BAN = -2;    //被封禁
    public static final int ACCOUNT_STATUS_NORMAL = 1;
    //是否有关注的标志
    public static boolean hasFollow(int flag) {
        // For example, FOLLOW_HE_TO_ME (1) and FOLLOW_SELF (4) both return false.
        if (flag == FOLLOW_ME_TO_HE || flag == FOLLOW_ALL) return true;
        return false;
    }

    private String bindphone;

    public String getBindphone() {
        return bindphone;
    }

    public void setBindphone(String bindphone) {
        this.bindphone = bindphone;
    }

    /*用户id*/
    protected int uid;
    /*用户昵称*/
    protected String nickname;
    /*头像修改时间*/
    protected String avatartime;
    /*融云token*/
    protected String rctoken;

    protected String addtime;
    /*用户昵称MD5*/
    protected String nicknamemd5;
    /*用户性别 男 -> gender = 1  女－> gender = 0*/
    protected int gender;
    /*是否实名认证 isauth = 1 实名认证通过*/
    protected int isauth;

    protected int userauth;

    /*认证原因*/
    protected String authreason;
    /*用户等级*/
    protected int richlevel;
    /*个性签名*/
    protected String sign;
    /*生日*/
    protected String birthday;
    /*账户状态*/
    protected int status;

    /**
     * Private, unlike the protected profile fields, so other classes can reach it only through
     * getRelation and setRelation.
     */
    private int relation;

    public String getAddtime() {
        return addtime;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatartime() {
        return avatartime;
    }

    public void setAvatartime(String avatartime) {
        this.avatartime = avatartime;
    }

    public String getRctoken() {
        return rctoken;
    }

    public void setRctoken(String rctoken) {
        this.rctoken = rctoken;
    }

    public String getNicknamemd5() {
        return nicknamemd5;
    }

    public void setNicknamemd5(String nicknamemd5) {
        this.nicknamemd5 = nicknamemd5;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Compares with the literal 1, which matches AUTH.
     */
    public boolean isAuth() {
        return isauth == 1;
    }

    public void setAuth(int auth) {
        // Every value other than 1, including 2 or -1, is stored as 0, so isauth only ever holds 0
        // or 1 through this setter.
        switch (auth) {
            case 1:
                isauth = auth;
                break;
            default:
                isauth = 0;
                break;
        }
    }

    public int getUserauth() {
        return userauth;
    }

    public void setUserauth(int userauth) {
        this.userauth = userauth;
    }

    public String getAuthreason() {
        return authreason;
    }

    public void setAuthreason(String authreason) {
        this.authreason = authreason;
    }

    public int getRichlevel() {
        return richlevel;
    }

    public void setRichlevel(int richlevel) {
        this.richlevel = richlevel;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Lists every field except bindphone and userauth.
     */
    @Override
    public String
    toString() {
        return "BaseMccUser{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatartime='" + avatartime + '\'' +
                ", rctoken='" + rctoken + '\'' +
                ", nicknamemd5='" + nicknamemd5 + '\'' +
                ", gender=" + gender +
                ", isauth=" + isauth +
                ", authreason='" + authreason + '\'' +
                ", richlevel=" + richlevel +
                ", sign='" + sign + '\'' +
                ", birthday='" + birthday + '\'' +
                ", status=" + status +
                ", addtime='" + addtime + '\'' +
                ", relation=" + relation +
                '}';
    }
}
