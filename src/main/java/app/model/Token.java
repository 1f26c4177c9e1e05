/*
 * Holds a token record made up of a value string, a refresh token, an expiry date, a scope and an
 * issuer, all through plain accessors.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;

public class Token extends RealmObject {
    public String  value;
    public String  refreshToken;
    public Date     expiresAt;
    public String   scope;
    public String   issuer;

    /**
     * Unlike the other models, this constructor generates no identifier, so every field starts
     * null until it is set.
     */
    public Token() {}

    public String getValue()        { return value; }
    public String getIssuer()       { return issuer; }
    public Date getExpiresAt()      { return expiresAt; }
    public String getScope()        { return scope; }
    public String getRefreshToken() { return refreshToken; }

    public void setValue(String value)               { this.value = value; }
    public void setIssuer(String issuer)             { this.issuer = issuer; }
    public void setExpiresAt(Date expiresAt)         { this.expiresAt = expiresAt; }
    public void setScope(String scope)               { this.scope = scope; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
}
