/*
 * Immutable record of a game role's id, name and level, all strings, that a game hands to
 * ISdkClient.reportRoleInfo; nothing here checks them for null.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    public VivoRoleInfo(String roleId, String roleName, String roleLevel) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
