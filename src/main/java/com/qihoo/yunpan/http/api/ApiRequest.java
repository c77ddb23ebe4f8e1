/*
 * Prepares a GET request for an API call whose response is parsed as JSON into the requested bean
 * type. The main constructor settles on a UriBuilder, builds the URI from the method string and
 * adds the signed parameters as the cookie header. createRequest and fetchResult then hand the
 * prepared request and the parser to the async base class.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.AsyncBeanHttpRequest;
import com.qihoo.yunpan.http.HttpGetRequest;
import com.qihoo.yunpan.http.HttpRequest;
import com.qihoo.yunpan.http.ResultParser;
import com.qihoo.yunpan.http.request.CommonHttpHelper;
import com.qihoo.yunpan.http.request.UriBuilder;
import com.qihoo.yunpan.json.JsonParser;

import java.util.Map;

public abstract class ApiRequest<T> extends AsyncBeanHttpRequest<T> {

	protected HttpGetRequest request = new HttpGetRequest();
	protected UriBuilder urlBuilder;
	protected ResultParser parser;
	protected Map<String, String> params;
	protected String url;

	{
		// The initializer runs right after the superclass constructor and before any constructor
		// body here, so every subclass gets the shared JSON parser.
		this.parser = JsonParser.getInstance();
	}

	public ApiRequest(Class<T> beanClass, String url) {
		this(beanClass, url, null, null);
	}

	private ApiRequest(Class<T> beanClass, String url, UriBuilder urlBuilder) {
		this(beanClass, url, null, urlBuilder);
	}

	public ApiRequest(Class<T> beanClass, String url, Map<String, String> params) {
		this(beanClass, url, params, null);
	}

	public ApiRequest(Class<T> beanClass, String url,
			Map<String, String> params, UriBuilder urlBuilder) {
		super(beanClass);
		this.urlBuilder = urlBuilder;
		// With no builder given, the shared CommonHttpHelper instance is used, so buildUri and
		// sign below always have a target.
		if (null == this.urlBuilder) {
			this.urlBuilder = CommonHttpHelper.getInstance();
		}
		this.params = params;
		this.url = url;
		request.setUri(this.urlBuilder.buildUri(url));
		request.addHeader(AppConfig.COOKIE_HEADER, this.urlBuilder.sign(params));
	}

	private void applyUrl(String method, Map<String, String> params) {
		request.setUri(urlBuilder.buildUri(method));
		request.addHeader(AppConfig.COOKIE_HEADER, urlBuilder.sign(params));
	}

	@Override
	protected final ResultParser fetchResult() {
		return parser;
	}

	@Override
	public final HttpRequest createRequest() {
		return request;
	}

}
