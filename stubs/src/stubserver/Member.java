package stubserver;

/**
 * A member as the stub server stores it. The fields the app reads keep the names of its User bean
 * (id, mobile, passWord, identityType, nickName, headImgUrlPath, score, address); scoreRank is
 * worked out per reply (MemberRoutes.data). The others keep what register and the other sign-ins send.
 */
public class Member {
    public String id;
    public String mobile = "";
    /** MD5 as the app sends it. */
    public String passWord = "";
    /** "1" personal, "2" bank user, "3" group user. */
    public String identityType = "1";
    public String nickName = "";
    public String headImgUrlPath = "";
    public int score;
    public String address = "";
    public String sex = "";
    /** The third-party account key of other/login.do. */
    public String mkey;
    public String bankId;
    public String bankNodeId;
    public String groupCompanyId;
    public String province;
    public String city;
    public String area;
}
