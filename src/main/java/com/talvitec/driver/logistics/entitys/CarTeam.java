/*
 * Holds a team driver's picture reference, name and phone, all copied as strings from same-named
 * JSON keys by the static factory and then exposed through plain accessors.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

public class CarTeam implements Serializable
{
    private String driverBaseImghead;
    private String driverBaseName;
    private String driverBasePhone;

    /**
     * optString turns each missing key into an empty string, so no field of a parsed entry is
     * null.
     */
    public static CarTeam getBanner(JSONObject obj)
    {
        CarTeam entitys = new CarTeam();
        entitys.setDriverBaseImghead(obj.optString("driverBaseImghead"));
        entitys.setDriverBaseName(obj.optString("driverBaseName"));
        entitys.setDriverBasePhone(obj.optString("driverBasePhone"));
        return entitys;
    }

    /**
     * Returns the stored value as is, with no URL check.
     */
    public String getDriverBaseImghead()
    {
        return driverBaseImghead;
    }

    public void setDriverBaseImghead(String driverBaseImghead)
    {
        this.driverBaseImghead = driverBaseImghead;
    }

    public String getDriverBaseName()
    {
        return driverBaseName;
    }

    public void setDriverBaseName(String driverBaseName)
    {
        this.driverBaseName = driverBaseName;
    }

    public String getDriverBasePhone()
    {
        return driverBasePhone;
    }

    public void setDriverBasePhone(String driverBasePhone)
    {
        this.driverBasePhone = driverBasePhone;
    }
}
