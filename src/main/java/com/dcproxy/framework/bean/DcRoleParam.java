/*
 * Holds one role's id, name, server and level. Strings start as "" and the level as 0.
 * PrileLorConfig keeps three of these, for role creation, entering the game and levelling up.
 */
package com.dcproxy.framework.bean;

/**
 * The game's role, as it is submitted to the channel.
 */
public class DcRoleParam {

    private String roleId = "";
    private String roleName = "";
    private String serverId = "";
    private String serverName = "";
    /**
     * Kept as text and stored exactly as given, with no conversion. The caller supplies the
     * seconds value as a string.
     */
    private String roleCreateTime = "";
    private int roleLevel;

    public String getRoleId() { return roleId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getServerId() { return serverId; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getServerName() { return serverName; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    /** Seconds since the epoch, as a numeric string. */
    public String getRoleCreateTime() { return roleCreateTime; }

    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    public int getRoleLevel() { return roleLevel; }

    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
}
