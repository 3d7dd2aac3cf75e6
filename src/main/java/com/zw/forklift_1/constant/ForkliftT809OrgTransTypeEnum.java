/*
 * Maps industry category names to three-digit industry codes. The codes are 001 to 010 and 103 to
 * 121. A lookup by name falls back to _10 ("其他", code "010") when no constant matches. The enum
 * constant names only mirror the codes and carry no other meaning.
 */
package com.zw.forklift_1.constant;

import java.util.Arrays;
import java.util.Objects;

/**
 * 行业分类映射
 */
public enum ForkliftT809OrgTransTypeEnum {

    /**
     * 物流
     */
    _1("物流","001"),
    /**
     * 建筑行业
     */
    _2("建筑行业","002"),

    /**
     * 机械制造
     */
    _3("机械制造","003"),

    /**
     * 汽车行业
     */
    _4("汽车行业","004"),

    /**
     * 家电行业
     */
    _5("家电行业","005"),

    /**
     * 鞋服行业
     */
    _6("鞋服行业","006"),

    /**
     * 家具行业
     */
    _7("家具行业","007"),

    /**
     * IT电子行业
     */
    _8("IT电子行业","008"),

    /**
     * 农产品
     */
    _9("农产品","009"),

    /**
     * 其他
     */
    _10("其他","010"),

    /**
     * 医药制造业
     */
    _103("医药制造业","103"),
    /**
     * 制造业
     */
    _104("制造业","104"),
    /**
     * 交通运输
     */
    _105("交通运输","105"),
    /**
     * 纺织业
     */
    _106("纺织业","106"),
    /**
     * 食品生产
     */
    _107("食品生产","107"),

    /**
     * 能源行业
     */
    _108("能源行业","108"),

    /**
     * 化工行业
     */
    _109("化工行业","109"),

    /**
     * 电子商务
     */
    _110("电子商务","110"),

    /**
     * 仓储行业
     */
    _111("仓储行业","111"),
    /**
     * 出租服务
     */
    _112("出租服务","112"),

    /**
     * 农林牧渔业
     */
    _113("农林牧渔业","113"),
    /**
     *生产供应业
     */
    _114("生产供应业","114"),

    /**
     * 信息传输
     */
    _115("信息传输","115"),

    /**
     * 计算机服务
     */
    _116("计算机服务","116"),
    /**
     * 软件业
     */
    _117("软件业","117"),

    /**
     * 批发零售业
     */
    _118("批发零售业","118"),

    /**
     * 金融业
     */
    _119("金融业","119"),

    /**
     * 房地产业
     */
    _120("房地产业","120"),

    /**
     * 公共设施
     */
    _121("公共设施","121");

    /**
     * Chinese display name of the category, and the value matched by getTransCodeByTransType.
     */
    private String transType;

    /**
     * Zero-padded three-digit code that is returned to callers as a string.
     */
    private String transTypeCode;

    ForkliftT809OrgTransTypeEnum(String transType, String transTypeCode) {
        this.transType = transType;
        this.transTypeCode = transTypeCode;
    }

    public String getTransType() {
        return transType;
    }

    public String getTransTypeCode() {
        return transTypeCode;
    }

    /**
     * Scans the constants in declaration order with Objects.equals, so a null argument matches
     * nothing and does not throw. The names are unique, so at most one constant can match. For
     * example, "物流" gives "001", while an unknown name or null falls back to _10 and gives "010".
     */
    public static String getTransCodeByTransType(String transType) {
        return Arrays.stream(values()).filter( transTypeEnum -> Objects.equals(transTypeEnum.getTransType(),transType))
                .findFirst().orElse(_10).transTypeCode;
    }


}
