/*
 * Holds an enterprise's twelve static fields. toString writes them as the 809 text, and Lombok
 * supplies the accessors, equals and hashCode.
 */
package com.zw.forklift_1.dto.t809;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;

/**
 * An enterprise's static information for the forklift 809 platform (0x1607); {@link #toString()} is its 809 text.
 */
@Data
public class ForkliftEnterpriseStaticInfoDTO {

    private String owersId;

    private String owersName;

    private String transType;

    private String orgCa;

    private String upCa;

    private String manageCa;

    private String zone;

    private String status;

    private String corporation;

    private String corporationTel;

    private String linkMan;

    private String linkTel;

    /**
     * "KEY:=value" items joined by ";", empty for a missing value.
     */
    @Override
    public String toString() {
        // The array's order is the order of the output, and the keys are fixed text.
        String[][] items = {{"OWERS_ID", owersId}, {"OWERS_NAME", owersName}, {"TRANS_TYPE", transType},
            {"ORG_CA", orgCa}, {"UP_CA", upCa}, {"MANAGE_CA", manageCa}, {"ZONE", zone}, {"STATUS", status},
            {"CORPORATION", corporation}, {"CORPORATION_TEL", corporationTel}, {"LINKMAN", linkMan},
            {"LINK_TEL", linkTel}};
        // With only owersId set to "A1", the output begins
        // "OWERS_ID:=A1;OWERS_NAME:=;TRANS_TYPE:=;". Values are not escaped, so a ";" inside a
        // value ends up in the text.
        return Stream.of(items).map(i -> i[0] + ":=" + Objects.toString(i[1], "")).collect(Collectors.joining(";"));
    }
}
