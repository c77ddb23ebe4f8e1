/*
 * Sends an email by posting the recipients, subject and message as a URL-encoded body to the
 * interface path. sendMail checks its inputs and builds the query from HttpUtils.buildParams plus
 * username and islog. It then attaches the cached q and t credentials as cookies and parses the
 * JSON reply into a GeneralInfo. joinRecipients turns the recipient list into one pipe-separated
 * string, which is used both for the emptiness check and for the tomail field.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public final class MailApi {

	/**
	 * 邮件发送接口
	 */
	private final String sendMailAction = "Mail.sendMail";

	/**
	 * 发送邮件
	 * 
	 * @param tomail
	 *            收件人信息数组
	 * @return GeneralInfo
	 */
	public static GeneralInfo sendMail(ArrayList<String> tomail, String subject, String message) {
		StringBuffer mailText = new StringBuffer("");
		// Recipients are joined before validation, so a list holding only null or empty entries
		// yields "" and the call returns null.
		String tomailStr = joinRecipients(tomail);
		GeneralInfo info = null;
		JsonParser parser = JsonParser.getInstance();

		if (null == tomailStr || tomailStr.equals("") || null == subject || subject.equals("")
				|| null == message || message.equals("")) {
			return null;
		}

		try {
			ArrayList<NameValuePair> paramList = HttpUtils
					.buildParams("Mail.sendMail");
			if (null == paramList) {
				return info;
			}
			// Inserted at index 1, directly after the first pair from buildParams, rather than
			// appended; this needs that list to hold at least one element.
			paramList.add(1, new BasicNameValuePair("username",
					AppConfig.getUsername()));
			paramList.add(new BasicNameValuePair("islog", "1"));

			HttpUtils httpUtils = new HttpUtils();
			URI uri = HttpUtils.createUri("w.cloud.example", AppConfig.INTERFACE_PHP_PATH,
					paramList);

			if (null == uri) {
				return null;
			}

			Map<String, String> cookies = new HashMap<String, String>();
			cookies.put("q", AppConfig.qCredentialCache);
			cookies.put("t", AppConfig.tCredentialCache);

			// Each value is URL-encoded on its own and the three are joined with &, giving a body
			// of the form tomail=...&subject=...&message=...; the recipients are joined a second
			// time here.
			mailText.append(
					"tomail=" + StringUtil.urlEncode(joinRecipients(tomail),
							AppConfig.CHARSET_NAME) + "&").append(
					"subject=" + StringUtil.urlEncode(subject, AppConfig.CHARSET_NAME)
							+ "&").append(
							"message="
									+ StringUtil.urlEncode(message,
											AppConfig.CHARSET_NAME));

			Map<String, String> headers = new HashMap<String, String>();
			headers = HttpUtils.addCookieHeader(headers, cookies);

			HttpPost httpPost = new HttpPost(uri);
			httpPost.setEntity(new StringEntity(mailText.toString()));
			httpPost = (HttpPost) HttpUtils.addHeaders(httpPost, headers);

			HttpResult httpResult = HttpUtils.execute(httpPost);
			if (null != httpResult && null != httpResult.body
					&& httpResult.body.length > 0) {
				String body = null;
				body = new String(httpResult.body, AppConfig.CHARSET_NAME);
				info = parser.parse(GeneralInfo.class, body);
				if (info != null) {
					info.checkNullValues();
				}
			}
			// A null, empty or unparsable reply leaves info null, and that null is what gets
			// returned.
			return info;

		} catch (UnsupportedEncodingException e) {
			// Encoding failures inside the try are printed and the method returns info, which is
			// still null if the failure came before parsing.
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Appends each non-empty entry followed by a pipe, so ["a", "", null, "b"] becomes "a|b|". A
	 * null or empty list, or one with no usable entries, gives "".
	 */
	private static String joinRecipients(ArrayList<String> recipients) {
		StringBuffer recipientsString = new StringBuffer("");
		String recipient = "";
		if (null == recipients || recipients.isEmpty()) {
			return recipientsString.toString();
		}

		for (int i = 0, l = recipients.size(); i < l; ++i) {
			recipient = recipients.get(i);
			if (null != recipient && !recipient.equals("")) {
				recipientsString.append(recipient + "|");
			}
		}

		return recipientsString.toString();
	}

}
