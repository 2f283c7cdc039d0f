// Part of the stand-in for the app's backend, which can't be had: profile prompts, contact and notifications.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The endpoints behind NavigationDrawer's profile prompts (office location, the number to call
 * for verification, the profile photo), Contact us (message categories, enquiries) and Agent
 * support (the agent's partner). What they store on the account row is what UserBasicDetails
 * reads back: OfficeCoordinates gives IsOfficeLocation, Image gives IsProfilePicture.
 */
final class ProfileEndpoints {
    private ProfileEndpoints() {
    }

    static void register(StubServer s) {
        // The picked office: "lat,lon" in OfficeCoordinates plus the address and both numbers.
        s.route("setOfficeLocationForProfile", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            String lat = r.str("Latitude");
            String lon = r.str("Longitude");
            if (Store.empty(lat) || Store.empty(lon) || Store.empty(r.str("Address"))) {
                return Reply.ok("Please pick your office location.").put("IsSaved", false);
            }
            account.addProperty("Address", r.str("Address"));
            account.addProperty("Latitude", lat);
            account.addProperty("Longitude", lon);
            account.addProperty("OfficeCoordinates", lat + "," + lon);
            return Reply.ok("Office location saved.").put("IsSaved", true);
        });

        // TrackingFor 1: the agent's partner; 2 and 3: the sales manager of the caller's district.
        // UserName is the number the app dials; IsActive false when there is none.
        s.route("mobileNoByDiffrentIds", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("IsActive", false).put("UserName", null);
            }
            JsonObject contact = Integer.valueOf(1).equals(r.num("TrackingFor"))
                    ? r.store.accountById(Store.text(account, "PartnerLoginId"))
                    : r.store.find("SalesManagers", "DistrictId", Store.text(account, "DistrictId"));
            if (contact == null || (contact.has("IsActive") && !Store.flag(contact, "IsActive"))) {
                return Reply.ok("No contact is available for you yet.").put("IsActive", false).put("UserName", null);
            }
            return Reply.ok("Contact number.").put("IsActive", true).put("UserName", contact.get("MobileNo"));
        });

        // The Base64 JPEG comes as the plain sibling FileByteArray; each upload gets its own name.
        s.route("ChangeProfilePhoto", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("ImgUrl", null);
            }
            String name = Store.text(account, "LoginId") + "_" + System.currentTimeMillis() + "_" + r.str("FileName");
            String path = r.store.saveUpload("Images/Profile", name, r.plain("FileByteArray"));
            if (path == null) {
                return Reply.invalid("Please take a photo.").put("ImgUrl", null);
            }
            account.addProperty("Image", path);
            return Reply.ok("Profile picture updated.").put("ImgUrl", path);
        });

        // No picture remains, so ImgUrl is empty and the app shows the default image.
        s.route("DeleteProfileImage", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("ImgUrl", "");
            }
            account.add("Image", null);
            return Reply.ok("Profile picture removed.").put("ImgUrl", "");
        });

        s.route("MessageCategories", r -> {
            if (r.user() == null) {
                return Reply.unauthorised().put("MessageCategories", new JsonArray());
            }
            return Reply.ok("Message categories.").put("MessageCategories", r.store.table("MessageCategories").deepCopy());
        });

        // There is no mail service: the enquiry is recorded in "Enquiries" for the team to read.
        s.route("SendEnquiryEmail", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("IsSaved", false);
            }
            JsonObject category = r.store.find("MessageCategories", "Id", r.str("MessageCategoryId"));
            if (category == null) {
                return Reply.ok("Please select a message category.").put("IsSaved", false);
            }
            if (Store.empty(r.str("Message"))) {
                return Reply.ok("Please write your message.").put("IsSaved", false);
            }
            JsonObject enquiry = new JsonObject();
            enquiry.addProperty("Id", r.store.nextId("Enquiries", "Id"));
            enquiry.add("LoginId", account.get("LoginId"));
            for (String key : new String[]{"Name", "ContactNo", "Email", "Message"}) {
                enquiry.addProperty(key, r.str(key));
            }
            enquiry.add("MessageCategoryId", category.get("Id"));
            enquiry.add("MessageCategory", category.get("Name"));
            enquiry.addProperty("AddedDt", Store.now());
            r.store.add("Enquiries", enquiry);
            return Reply.ok("Your enquiry has been sent. We will contact you soon.").put("IsSaved", true);
        });

        // The logged-in agent's partner, by the agent's PartnerLoginId.
        s.route("PartnerDetailsByAgentLoginId", r -> {
            JsonObject account = r.user();
            if (account == null) {
                return Reply.unauthorised().put("BasicDetails", new JsonObject());
            }
            JsonObject partner = r.store.accountById(Store.text(account, "PartnerLoginId"));
            if (partner == null) {
                return Reply.invalid("No partner is linked to your account.").put("BasicDetails", new JsonObject());
            }
            JsonObject details = new JsonObject();
            details.add("Name", partner.get("FullName"));
            for (String key : new String[]{"MobileNo", "Address", "Email"}) {
                details.add(key, partner.get(key));
            }
            return Reply.ok("Partner details.").put("BasicDetails", details);
        });
    }
}
