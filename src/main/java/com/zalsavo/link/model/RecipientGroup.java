/*
 * Describes a named group of notification recipients with two channels, SMS and email; each
 * channel has an id, an address and separate flags for emergency and general messages. It is a
 * mutable bean that can be built empty and filled by setters, built from all ten values at once,
 * or copied from another group.
 */
package com.zalsavo.link.model;

public class RecipientGroup
{
    /**
     * Ids are boxed Integers, so null is possible and is distinct from zero.
     */
    protected Integer groupId;
    protected String groupName;
    protected Integer smsId;
    protected String smsMobileNumber;
    /**
     * Emergency and general flags are independent, so a channel may be set for both kinds of
     * message, one kind or neither.
     */
    protected boolean smsEmergency;
    protected boolean smsGeneral;
    protected Integer emailId;
    protected String emailAddress;
    protected boolean emailEmergency;
    protected boolean emailGeneral;

    /**
     * Values are stored in argument order, SMS values first and then email values; swapping two
     * arguments of the same type still compiles, so the order must be kept by hand.
     */
    public RecipientGroup (Integer GroupId, String GroupName, Integer SmsId, String SmsMobileNumber, boolean SmsEmergency, boolean SmsGeneral, Integer EmailId, String EmailAddress, boolean EmailEmergency, boolean EmailGeneral)
    {
        this.groupId = GroupId;
        this.groupName = GroupName;
        this.smsId = SmsId;
        this.smsMobileNumber = SmsMobileNumber;
        this.smsEmergency = SmsEmergency;
        this.smsGeneral = SmsGeneral;
        this.emailId = EmailId;
        this.emailAddress = EmailAddress;
        this.emailEmergency = EmailEmergency;
        this.emailGeneral = EmailGeneral;
    }

    public String getEmailAddress ()
    {
        return this.emailAddress;
    }

    public Integer getEmailId ()
    {
        return this.emailId;
    }

    public Integer getGroupId ()
    {
        return this.groupId;
    }

    public String getGroupName ()
    {
        return this.groupName;
    }

    public Integer getSmsId ()
    {
        return this.smsId;
    }

    public String getSmsMobileNumber ()
    {
        return this.smsMobileNumber;
    }

    public boolean isEmailEmergency ()
    {
        return this.emailEmergency;
    }

    public boolean isEmailGeneral ()
    {
        return this.emailGeneral;
    }

    public boolean isSmsEmergency ()
    {
        return this.smsEmergency;
    }

    public boolean isSmsGeneral ()
    {
        return this.smsGeneral;
    }

    public void setEmailAddress (String EmailAddress)
    {
        this.emailAddress = EmailAddress;
    }

    public void setEmailEmergency (boolean EmailEmergency)
    {
        this.emailEmergency = EmailEmergency;
    }

    public void setEmailGeneral (boolean EmailGeneral)
    {
        this.emailGeneral = EmailGeneral;
    }

    public void setEmailId (Integer EmailId)
    {
        this.emailId = EmailId;
    }

    public void setGroupId (Integer GroupId)
    {
        this.groupId = GroupId;
    }

    public void setGroupName (String GroupName)
    {
        this.groupName = GroupName;
    }

    public void setSmsEmergency (boolean SmsEmergency)
    {
        this.smsEmergency = SmsEmergency;
    }

    public void setSmsGeneral (boolean SmsGeneral)
    {
        this.smsGeneral = SmsGeneral;
    }

    public void setSmsId (Integer SmsId)
    {
        this.smsId = SmsId;
    }

    public void setSmsMobileNumber (String SmsMobileNumber)
    {
        this.smsMobileNumber = SmsMobileNumber;
    }

    /**
     * Leaves every reference field null and every flag false until the setters fill them.
     */
    public RecipientGroup () { }

    public RecipientGroup (RecipientGroup other)
    {
        // Copies field by field; since every field is an Integer, String or boolean that cannot be
        // changed in place, editing the copy through its setters never affects the source.
        this.groupId = other.groupId;
        this.groupName = other.groupName;
        this.smsId = other.smsId;
        this.smsMobileNumber = other.smsMobileNumber;
        this.smsEmergency = other.smsEmergency;
        this.smsGeneral = other.smsGeneral;
        this.emailId = other.emailId;
        this.emailAddress = other.emailAddress;
        this.emailEmergency = other.emailEmergency;
        this.emailGeneral = other.emailGeneral;
    }
}
