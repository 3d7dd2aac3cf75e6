package com.zw.billing.service;

import com.zw.billing.dto.UserBillingDurationUpdateDTO;

/**
 * @description 用户计费时长账户
 */
public interface UserBillingAccountService {


    /***
     * 添加计费时长增加记录
     * @param userDurationIncrease 计费时长增加
     * @return 是否成功
     */
    boolean addUserBillAccountIncrease(UserBillingDurationUpdateDTO userDurationIncrease);

    /***
     * 添加计费时长扣费记录
     * @param userDurationDeduct 计费时长扣费
     * @return 是否成功
     */
    boolean addUserBillAccountDeduct(UserBillingDurationUpdateDTO userDurationDeduct);

}
