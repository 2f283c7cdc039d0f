/*
 * Carries one password change both ways: the constructor sets the four request fields for Gson to
 * serialize, and the reply's IsSuccess, IsAuthorised and Message are filled by Gson and read
 * through the getters.
 */
package com.LansaRix.KSPartner.DataModel;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordModel {

    public ChangePasswordModel(int loginId, String password, String newPassword, int requestById) {

        this.LoginId = loginId;
        this.Password = password;
        this.NewPassword = newPassword;
        this.RequestById = requestById;
    }

    @SerializedName("LoginId")
    public int LoginId;

    @SerializedName("Password")
    public String Password;

    @SerializedName("NewPassword")
    public String NewPassword;

    @SerializedName("RequestById")
    public int RequestById;

    /**
     * Defaults to false until a deserialized reply sets it, so an instance that was never filled
     * reads as a failure.
     */
    @SerializedName("IsSuccess")
    public boolean IsSuccess;

    @SerializedName("IsAuthorised")
    public boolean IsAuthorised;

    @SerializedName("Message")
    public String Message;


    public String getMessage() {
        return Message;
    }

    public boolean isAuthorised() {
        return IsAuthorised;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

}
