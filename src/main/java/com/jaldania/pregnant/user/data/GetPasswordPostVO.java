/*
 * Jackson writes this as a JSON object with the keys Email, Code and Vcode. The getters and
 * setters only hold the values the form fills in before sending.
 */
package com.jaldania.pregnant.user.data;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Body of POST api/Accounts/ForgotPassword: the account's email and the captcha.
 */
public class GetPasswordPostVO {
    @JsonProperty("Email")
    private String email;//	邮箱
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
