package com.zw.platform.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * JSON helpers.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The object as the class: itself when it is one, else converted from its JSON form (a JSON object or array).
     */
    public static <T> T cast(Object obj, Class<T> clazz) {
        // Anything that is not of the class must be a fastjson JSON, else the cast throws
        // ClassCastException.
        return clazz.isInstance(obj) ? clazz.cast(obj) : JSON.toJavaObject((JSON) obj, clazz);
    }

    /**
     * Tree nodes of the organizations: id, pId (the parent's uuid when the parent is in the list), name and
     * type "org"; in a "single" choice tree organizations can't be checked.
     */
    public static JSONArray getOrgTree(List<OrganizationLdap> orgList, String type) {
        // On duplicate DNs the first uuid is kept, where plain toMap would throw.
        Map<String, String> dnToId = orgList.stream()
            .collect(Collectors.toMap(OrganizationLdap::getEntryDN, OrganizationLdap::getUuid, (a, b) -> a));
        JSONArray nodes = new JSONArray();
        for (OrganizationLdap org : orgList) {
            String dn = org.getEntryDN();
            JSONObject node = new JSONObject();
            node.put("id", org.getUuid());
            // The parent DN is the DN without its first part, e.g. "ou=b,ou=a" has parent "ou=a".
            // A parent outside the list, or a DN without a comma, gives pId null.
            node.put("pId", dn.contains(",") ? dnToId.get(dn.substring(dn.indexOf(',') + 1)) : null);
            node.put("name", org.getName());
            node.put("type", "org");
            node.put("iconSkin", "groupSkin");
            // Every organization node starts expanded.
            node.put("open", true);
            if ("single".equals(type)) {
                node.put("nocheck", true);
            }
            nodes.add(node);
        }
        return nodes;
    }
}
