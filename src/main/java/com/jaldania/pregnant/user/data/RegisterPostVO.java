package com.jaldania.pregnant.user.data;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Body of POST api/Accounts/Register. The keys are the server model's property names, the same
 * names its ModelState errors use (model.Email, model.ConfirmPassword).
 */
public class RegisterPostVO {
    @JsonProperty("Email")
    private String email;//	邮箱
    @JsonProperty("Password")
    private String password;//	密码
    @JsonProperty("ConfirmPassword")
    private String confirmPassword;//	确认密码
    @JsonProperty("Code")
    private String code;//	用户输入的验证码
    @JsonProperty("Vcode")
    private String vcode;//	验证码图片的标识

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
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
