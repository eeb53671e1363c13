package com.mch.gamesdk.api.bean.params;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the account SDK's role report: the role type and the fields that the game sets. */
public class GameRoleParams {
    private final String roleType;
    private final Map<String, String> fields = new LinkedHashMap<>();

    public GameRoleParams(String roleType) {
        this.roleType = roleType;
    }

    public void setRoleId(String roleId) { fields.put("roleId", roleId); }

    public void setRoleName(String roleName) { fields.put("roleName", roleName); }

    public void setRoleLevel(String roleLevel) { fields.put("roleLevel", roleLevel); }

    public void setRoleGender(String roleGender) { fields.put("roleGender", roleGender); }

    public void setRolePower(String rolePower) { fields.put("rolePower", rolePower); }

    public void setSavedBalance(String savedBalance) { fields.put("savedBalance", savedBalance); }

    public void setVipLevel(String vipLevel) { fields.put("vipLevel", vipLevel); }

    public void setPartyName(String partyName) { fields.put("partyName", partyName); }

    public void setPartyId(String partyId) { fields.put("partyId", partyId); }

    public void setPartyRoleId(String partyRoleId) { fields.put("partyRoleId", partyRoleId); }

    public void setPartyRoleName(String partyRoleName) { fields.put("partyRoleName", partyRoleName); }

    public void setProfessionId(String professionId) { fields.put("professionId", professionId); }

    public void setProfessionName(String professionName) { fields.put("professionName", professionName); }

    public void setFriendList(String friendList) { fields.put("friendList", friendList); }

    public void setRoleCreateTime(String roleCreateTime) { fields.put("roleCreateTime", roleCreateTime); }

    public void setRoleLevelTime(String roleLevelTime) { fields.put("roleLevelTime", roleLevelTime); }

    public void setServerId(String serverId) { fields.put("serverId", serverId); }

    public void setServerName(String serverName) { fields.put("serverName", serverName); }

    public void setExt(String ext) { fields.put("ext", ext); }

    @Override
    public String toString() {
        return "GameRoleParams{roleType=" + roleType + ", " + fields + "}";
    }
}
