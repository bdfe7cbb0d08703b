// Stand-in cloud service, accounts: registration with SMS codes, login and its records, profile,
// password and phone changes, push settings and feedback.
package com.hsview.client.cloud;

import com.hsview.client.HsviewClientEnvironment;
import com.hsview.client.api.civil.message.PostFeedback;
import com.hsview.client.api.civil.user.AddUser;
import com.hsview.client.api.civil.user.GetLoginInfo;
import com.hsview.client.api.civil.user.GetPushConfig;
import com.hsview.client.api.civil.user.GetUserInfo;
import com.hsview.client.api.civil.user.GetValidCodeToPhone;
import com.hsview.client.api.civil.user.IsUserExists;
import com.hsview.client.api.civil.user.ModifyPassword;
import com.hsview.client.api.civil.user.ModifyPhoneNumber;
import com.hsview.client.api.civil.user.ResetPassword;
import com.hsview.client.api.civil.user.SetPushConfig;
import com.hsview.client.api.civil.user.UpdateUserIcon;
import com.hsview.client.api.civil.user.UpdateUserNickname;
import com.hsview.client.api.civil.user.UserLogin;
import com.hsview.client.api.civil.user.UserLogout;
import com.hsview.client.api.civil.user.VerifyValidCode;
import com.hsview.client.cloud.CloudServer.Account;
import com.hsview.client.cloud.CloudServer.Fail;

import java.util.ArrayList;
import java.util.Random;

final class Accounts {
	private static final Random RANDOM = new Random();

	static void register(final CloudServer s) {
		s.serve(GetValidCodeToPhone.class, false, (a, q) -> {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.codes.put(q.data.phoneNumber, code);
			System.out.println("cloud: SMS code " + code + " sent to " + q.data.phoneNumber);
			return null;
		});
		s.serve(VerifyValidCode.class, false, (a, q) -> {
			VerifyValidCode.ResponseData d = new VerifyValidCode.ResponseData();
			d.valid = q.data.validCode != null && q.data.validCode.equals(s.codes.get(q.data.phoneNumber));
			return d;
		});
		s.serve(IsUserExists.class, false, (a, q) -> {
			IsUserExists.ResponseData d = new IsUserExists.ResponseData();
			d.isExists = s.account(q.data.usernameOrPhoneNumber) != null;
			return d;
		});
		s.serve(AddUser.class, false, (a, q) -> {
			if (s.account(q.data.username) != null) {
				throw new Fail(1100);
			}
			if (s.account(q.data.phoneNumber) != null) {
				throw new Fail(1101);
			}
			useCode(s, q.data.phoneNumber, q.data.validCode);
			Account n = new Account();
			n.username = q.data.username;
			n.phoneNumber = q.data.phoneNumber;
			n.nickname = q.data.nickname;
			n.passwordMd5 = q.data.password;
			s.accounts.add(n);
			return null;
		});
		s.serve(ResetPassword.class, false, (a, q) -> {
			Account u = s.account(q.data.phoneNumber);
			if (u == null) {
				throw new Fail(2001);
			}
			useCode(s, q.data.phoneNumber, q.data.validCode);
			u.passwordMd5 = q.data.newPassword;
			return null;
		});
		s.serve(UserLogin.class, true, (a, q) -> {
			GetLoginInfo.ResponseData.RecordsElement e = new GetLoginInfo.ResponseData.RecordsElement();
			e.clientName = q.data.clientName;
			e.clientType = HsviewClientEnvironment.getClientType();
			e.ip = "local";
			e.refLocation = "";
			e.timestamp = System.currentTimeMillis() / 1000;
			a.logins.add(0, e);
			a.pushId = HsviewClientEnvironment.getClientPushId();
			UserLogin.ResponseData d = new UserLogin.ResponseData();
			d.username = a.username;
			d.nickname = a.nickname;
			d.userIcon = a.userIcon;
			d.phoneNumber = a.phoneNumber;
			d.pushStatus = a.pushStatus;
			d.p2pServer = s.world("p2pServer", UserLogin.ResponseData.P2pServer.class);
			return d;
		});
		s.serve(GetLoginInfo.class, true, (a, q) -> {
			GetLoginInfo.ResponseData d = new GetLoginInfo.ResponseData();
			d.records = new ArrayList<>(a.logins.subList(0, Math.min(q.data.count, a.logins.size())));
			return d;
		});
		s.serve(GetUserInfo.class, true, (a, q) -> {
			GetUserInfo.ResponseData d = new GetUserInfo.ResponseData();
			d.username = a.username;
			d.nickname = a.nickname;
			d.userIcon = a.userIcon;
			d.phoneNumber = a.phoneNumber;
			return d;
		});
		s.serve(UpdateUserIcon.class, true, (a, q) -> {
			a.userIcon = CloudServer.storePicture("cloud-icons", "icon", ".jpg", q.data.pic, 1104);
			UpdateUserIcon.ResponseData d = new UpdateUserIcon.ResponseData();
			d.url = a.userIcon;
			return d;
		});
		s.serve(UpdateUserNickname.class, true, (a, q) -> {
			a.nickname = q.data.nickname;
			return null;
		});
		s.serve(ModifyPassword.class, true, (a, q) -> {
			a.passwordMd5 = q.data.newPassword;
			return null;
		});
		s.serve(ModifyPhoneNumber.class, true, (a, q) -> {
			if (s.account(q.data.phoneNumber) != null) {
				throw new Fail(1101);
			}
			if (q.data.validCodeOld == null || !q.data.validCodeOld.equals(s.codes.get(a.phoneNumber))) {
				throw new Fail(1102);
			}
			useCode(s, q.data.phoneNumber, q.data.validCode);
			s.codes.remove(a.phoneNumber);
			a.phoneNumber = q.data.phoneNumber;
			return null;
		});
		s.serve(GetPushConfig.class, true, (a, q) -> {
			GetPushConfig.ResponseData d = new GetPushConfig.ResponseData();
			d.status = a.pushStatus;
			return d;
		});
		s.serve(SetPushConfig.class, true, (a, q) -> {
			a.pushStatus = q.data.status;
			a.pushId = HsviewClientEnvironment.getClientPushId();
			return null;
		});
		s.serve(UserLogout.class, true, (a, q) -> {
			a.pushId = null;
			return null;
		});
		s.serve(PostFeedback.class, true, (a, q) -> {
			a.feedback.add(q.data.content);
			System.out.println("cloud: feedback from " + a.username + ": " + q.data.content);
			return null;
		});
	}

	// Checks the code last sent to phone and uses it up.
	private static void useCode(CloudServer s, String phone, String code) throws Fail {
		if (code == null || !code.equals(s.codes.get(phone))) {
			throw new Fail(1102);
		}
		s.codes.remove(phone);
	}
}
