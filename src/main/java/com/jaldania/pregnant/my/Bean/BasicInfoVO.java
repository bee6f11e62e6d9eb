/*
 * Holds data bound to JSON by Jackson 1.x: each field's @JsonProperty fixes its JSON key, whatever
 * the accessor is called. The getters and setters read and write the fields directly, with no
 * checks.
 */
package com.jaldania.pregnant.my.Bean;

import com.jaldania.litesdk.android.vo.FileVO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BasicInfoVO {
    /**
     * The field keeps its capitalised name. It is an Integer, so a missing key leaves it null
     * rather than 0.
     */
    @JsonProperty("BookingFormCnt")
    private Integer BookingFormCnt;
    @JsonProperty("NICKNAME")
    private String nickname;
    /**
     * Both list fields may be null when their key is absent. Getters return the stored reference,
     * so a caller's changes to the list show up in this object.
     */
    @JsonProperty("UserImageUrl")
    private List<FileVO> userimageurl;
    @JsonProperty("UserIVIPImageUrl")
    private List<FileVO> userivipimageurl;
    
    /**
     * 访问BookingFormCnt
     *
     * @return 返回 BookingFormCnt
     */
    public Integer getBookingFormCnt() {
        return BookingFormCnt;
    }
    /**
     * 修改BookingFormCnt
     *
     * @param bookingFormCnt
     */
    public void setBookingFormCnt(Integer bookingFormCnt) {
        // The parameter differs from the field only in case, so no "this." qualifier is needed.
        BookingFormCnt = bookingFormCnt;
    }
    /**
     * 访问nickname
     *
     * @return 返回 nickname
     */
    public String getNickname() {
        return nickname;
    }
    /**
     * 修改nickname
     *
     * @param nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    /**
     * 访问userimageurl
     *
     * @return 返回 userimageurl
     */
    public List<FileVO> getUserimageurl() {
        return userimageurl;
    }
    /**
     * 修改userimageurl
     *
     * @param userimageurl
     */
    public void setUserimageurl(List<FileVO> userimageurl) {
        this.userimageurl = userimageurl;
    }
    /**
     * 访问userivipimageurl
     *
     * @return 返回 userivipimageurl
     */
    public List<FileVO> getUserivipimageurl() {
        return userivipimageurl;
    }
    /**
     * 修改userivipimageurl
     *
     * @param userivipimageurl
     */
    public void setUserivipimageurl(List<FileVO> userivipimageurl) {
        this.userivipimageurl = userivipimageurl;
    }

    
}
