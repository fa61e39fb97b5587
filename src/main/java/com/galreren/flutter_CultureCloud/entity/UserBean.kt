/*
 * Holds a user list reply: a status, a pageTotal and data, a list of userinfo profile records.
 * Every field, numeric-looking ones such as userAge and userIntegral included, is a nullable
 * String.
 */
package com.galreren.flutter_CultureCloud.entity

import com.qualeria.culturalShanghai.base.BaseBean

class UserBean : BaseBean(){
    /**
     * One user's profile; each field defaults to null, so a key absent from the reply stays null.
     */
    class userinfo: BaseBean(){

        var userRemark: String? = null
        var teamUserSize: String? = null
        var userCity: String? = null
        var userPwd: String? = null
        var userQq: String? = null
        var userIsLogin: String? = null
        var userEmail: String? = null
        var userCardNo: String? = null
        var userType: String? = null
        var userAddress: String? = null
        var userMobileNo: String? = null
        var userId: String? = null
        var userName: String? = null
        var userHeadImgUrl: String? = null
        var userArea: String? = null
        var userIntegral: String? = null
        var commentStatus: String? = null
        var registerCode: String? = null
        var userTelephone: String? = null
        var registerCount: String? = null
        var userNickName: String? = null
        var userBirth: String? = null
        var userProvince: String? = null
        var userSex: String? = null
        var registerOrigin: String? = null
        var userIsDisable: String? = null
        var userAge: String? = null
    }

    var status: String? = null
    var pageTotal: String? = null
    /**
     * Starts as an empty list rather than null, so a reply with no records still gives an empty
     * list.
     */
    var data: ArrayList<userinfo> = ArrayList()

}
