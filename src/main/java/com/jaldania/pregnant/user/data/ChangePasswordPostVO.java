package com.jaldania.pregnant.user.data;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Body of POST api/Accounts/ChangePassword. The keys are the server model's property names, the
 * same names its ModelState errors use (model.OldPassword, model.NewPassword,
 * model.ConfirmPassword).
 */
public class ChangePasswordPostVO {
    @JsonProperty("OldPassword")
    private String oldPassword;//	旧密码
    @JsonProperty("NewPassword")
    private String newPassword;//	新密码
    @JsonProperty("ConfirmPassword")
    private String conFirmPassword;//	确认密码
    @JsonProperty("Code")
    private String code;//	用户输入的验证码
    @JsonProperty("Vcode")
    private String vcode;//	验证码图片的标识

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConFirmPassword() {
        return conFirmPassword;
    }

    public void setConFirmPassword(String conFirmPassword) {
        this.conFirmPassword = conFirmPassword;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
