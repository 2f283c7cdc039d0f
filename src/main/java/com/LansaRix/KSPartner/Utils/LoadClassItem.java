package com.LansaRix.KSPartner.Utils;

/**
 * Row model shared by most lists and adapters. Each screen fills only the fields its rows show,
 * straight from the server's JSON (getString gives the String fields, getInt the int ones,
 * getBoolean the flags), and the adapters read them back in onBindViewHolder. All fields are
 * public and unchecked; names keep the server's spelling and case.
 */
public class LoadClassItem {
    public String AcceptedQuantity;
    public String AddedDt;
    public String AddressLine1;
    public String AddressLine2;
    public String AgentName;
    public String Amount;
    public String ApprovedByName;
    public String ApprovedDt;
    public String ApprovedRemark;
    public String Area;
    public String AssignedDt;
    public String AssignedQuantity;
    public String CancelRemark;
    public int CardsCount;
    public String City;
    public int DiscountAmountMapping;
    public int DiscountAmountMaster;
    public String DispatchedQuantity;
    public String District;
    public String DocumentName;
    public String DownloadPath;
    public String Email;
    public String EndSerialNo;
    public String FullAddress;
    public String FullName;
    public String Id;
    public String IsActive;
    public boolean IsCardAssign;
    public boolean isChecked;
    public boolean isSetPayout;
    public String LoginId;
    public String LotNo;
    public String MandiId;
    public int MappingAdvanceForAgent;
    public int MappingCostForAgent;
    public int MasterAdvanceForAgent;
    public int MasterCostForAgent;
    public String MobileNo;
    public String ModifiedDt;
    public String Name;
    public String Number;
    public String OrderId;
    public String PartnerName;
    public String PaymentProofPath;
    public int PaymentType;
    public String PinCode;
    public String Price;
    public int PriceMapping;
    public int PriceMaster;
    public String QRCardEndingNo;
    public String QRCardNo;
    public String QRCardStartingNo;
    public int QRTypeId;
    public String QRTypeName;
    public String RechargeAmt;
    public String RechargeDt;
    public String Remark;
    public String RequestDate;
    public String RequestFor;
    public String RequestQuantity;
    public String RewardPoint;
    public String SerialNo;
    public String StartSerialNo;
    public String State;
    public int Status;
    public String TagId;
    public String TagName;
    public String TagQuantity;
    public String TotalDispatchedQuantity;
    public int TransactionType;
    public String TruckId;
    public String VehicleNo;
}
