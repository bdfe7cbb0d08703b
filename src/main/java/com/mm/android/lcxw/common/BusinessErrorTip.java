/*
 * Maps numeric business error codes to string resource ids for user-facing tips, and getErrorTip
 * resolves the id to text. Codes are grouped by range: 0 to 11 for common results, 2001 and up for
 * user accounts, 3001 and up for devices, 4001 and up for messages, and 5001 for records. Several
 * common codes, and every code not listed, fall back to the generic bec_common_tip.
 */
package com.mm.android.lcxw.common;

import android.content.Context;

import com.mm.android.lcxw.R;

public class BusinessErrorTip {

	    /**
	     * Resolves the id through getErrorTipInt and passes context as the format argument of
	     * getString.
	     */
	    public static String getErrorTip(int businessErrorCode, Context context) {
	        return context.getString(getErrorTipInt(businessErrorCode, context),context);
	    }
	    /**
	     * Always returns a valid resource id. Any unlisted code, such as 10, 2012 or 4002, reaches
	     * the default and yields bec_common_tip.
	     */
	    public static int getErrorTipInt(int businessErrorCode, Context context) {
	        switch (businessErrorCode) {
	            case 0:
	                return R.string.bec_common_ok;
	            case 1:
	                return R.string.bec_common_tip;
	            case 2:
	                return R.string.bec_common_tip;
	            case 3:
	                return R.string.bec_common_auth_error;
	            case 4:
	                return R.string.bec_common_forbidden;
	            case 5:
	                return R.string.bec_common_tip;
	            case 6:
	                return R.string.bec_common_precondition_failed;
	            case 7:
	                return R.string.bec_common_tip;
	            case 8:
	                return R.string.bec_common_tip;
	            case 9:
	                return R.string.bec_common_tip;
	            case 11:
	                return R.string.bec_common_timeout;
	            // LoginRegUtil passes 2001 itself when the server reports a user name as already
	            // taken.
	            case 2001:
	                return R.string.account_manage_account_registered;
	            case 2002:
	                return R.string.account_manage_phonenumber_registered;
	            case 2003:
	                return R.string.bec_user_valid_error;
	            case 2004:
	                return R.string.bec_user_valid_send_failed;
	            case 2005:
	                return R.string.bec_user_save_icon_failed;
	            case 2006:
	                return R.string.bec_user_third_account_valid_failed;
	            case 2007:
	                return R.string.bec_user_third_account_bind_others;
	            case 2008:
	                return R.string.bec_user_freeze;
	            case 2009:
	                return R.string.bec_user_third_account_not_bind;
	            case 2010:
	                return R.string.bec_user_password_error;
	            case 2011:
	                return R.string.bec_user_get_validcode_too_many;
	            // 2015 shares the password-error tip with 2010.
	            case 2015:
	                return R.string.bec_user_password_error;
	            case 3001:
	                return R.string.bec_device_not_exist;
	            case 3002:
	                return R.string.bec_device_regcode_error;
	            case 3003:
	                return R.string.bec_device_addbyourself;
	            case 3004:
	                return R.string.bec_device_project_not_match;
	            case 3005:
	                return R.string.bec_device_not_added;
	            case 3006:
	                return R.string.bec_device_addbyother;
	            case 3007:
	                return R.string.bec_device_share_info_error;
	            case 3008:
	                return R.string.bec_device_update_channel_fail;
	            case 3009:
	                return R.string.bec_device_offline;
	            //Message_Module 4000 ~ 4999
	            case 4001:
	                return R.string.bec_message_page_size_too_big;
	            case 4003:
	                return R.string.bec_message_no_more;
	           //Record_Module 5000 ~ 5999
	            case 5001:
	                return R.string.bec_record_cloud_storage_not_found;
	            default:
	                return R.string.bec_common_tip;
	        }
	    }
	


}
