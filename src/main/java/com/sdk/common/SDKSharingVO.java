package com.sdk.common;

/**
 * What the game shares: a link with its name, caption, description and picture.
 */
public class SDKSharingVO {
    public String _link = "";
    public String _name = "";
    public String _caption = "";
    public String _description = "";
    public String _picture = "";
}
