/*
 * Serves both as a city request keyed by district and as the Gson target of the reply, whose
 * Cities list stays a single unparsed string.
 */
package com.LansaRix.KSPartner.DataModel;

import com.google.gson.annotations.SerializedName;

public class CityDataModel {


    public CityDataModel(int districtId) {
        this.DistrictId = districtId;
    }

    @SerializedName("DistrictId")
    public int DistrictId;

    @SerializedName("Id")
    public String Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Message")
    public String Message;

    @SerializedName("IsValid")
    public boolean IsValid;

    @SerializedName("Cities")
    public String Cities;

    /**
     * Id and Name have setters, so an instance can also be filled in as a single city entry rather
     * than a request or reply.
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

    public String getCities() {
        return Cities;
    }


}
