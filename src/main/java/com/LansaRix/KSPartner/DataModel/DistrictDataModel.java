/*
 * Serves both as a district request keyed by state and as the Gson target of the reply, whose
 * Districts list stays a single unparsed string.
 */
package com.LansaRix.KSPartner.DataModel;

import com.google.gson.annotations.SerializedName;

public class DistrictDataModel {


    public DistrictDataModel(int stateId) {
        this.StateId = stateId;
    }

    @SerializedName("StateId")
    public int StateId;

    @SerializedName("Id")
    public String Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Message")
    public String Message;

    @SerializedName("IsValid")
    public boolean IsValid;

    @SerializedName("Districts")
    public String Districts;

    /**
     * Id and Name have setters, so an instance can also be filled in as a single district entry
     * rather than a request or reply.
     */
    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getMessage() {
        return Message;
    }

    public boolean isValid() {
        return IsValid;
    }

    public String getDistricts() {
        return Districts;
    }


}
