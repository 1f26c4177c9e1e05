/*
 * Holds an address record as a Realm object with a UUID generated at construction, postal strings
 * and a latitude, all through getters and setters that do no checking. The trailing name, nameLow,
 * price and id fields have getters only and keep null or 0.0 until they are assigned directly.
 */
package app.model;

import io.realm.RealmObject;

import java.util.UUID;

public class Address extends RealmObject {
    public String uuid;
    public String street;
    public String city;
    public String postcode;
    public String country;
    public double latitude;

    public Address() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()   { return uuid; }
    public String getStreet() { return street; }
    public String getCity()   { return city; }
    public String getPostcode(){ return postcode; }
    public double getLatitude(){ return latitude; }
    public String getCountry(){ return country; }

    public void setUuid(String uuid)     { this.uuid = uuid; }
    public void setStreet(String street) { this.street = street; }
    public void setCity(String city)     { this.city = city; }
    public void setPostcode(String pc)   { this.postcode = pc; }
    /**
     * latitude is a double with no range check, so a value outside -90 to 90 is stored as given.
     */
    public void setLatitude(double lat)  { this.latitude = lat; }
    public void setCountry(String c)     { this.country = c; }

    // ---- as the backup export reads them ----
    public String name;
    public String getName() { return name; }
    public String nameLow;
    public String getNameLow() { return nameLow; }
    public double price;
    public double getPrice() { return price; }
    /**
     * id is independent of uuid, and the constructor never fills it.
     */
    public String id;
    public String getId() { return id; }
}
