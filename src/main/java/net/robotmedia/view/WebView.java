package net.robotmedia.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * Overrides {@link android.webkit.WebView} to support loading data with templates.
 *
 * Templates are text and/or HTML with placeholders that are replaced with real content
 * before passing the content to {@link WebView}.
 *
 * Placeholders have the following format: {@code ${rm_KEY}} where KEY is substituted
 * with a user-specified key.
 *
 */
public class WebView extends android.webkit.WebView {
	/**
	 * %@ is replaced by the key. For example, key "title" yields a regex that matches ${rm_title}.
	 * Keys are inserted unescaped, so regex or replacement metacharacters in a key change what
	 * matches.
	 */
	private static final String TEMPLATE_MASK = "\\$\\{rm_%@\\}";

	public WebView(Context context) {
		super(context);
	}

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param data
     * @param mimeType
     * @param encoding
     * @param replacements Map with content that will be substituted in the template.
     *        The map key refers to the template placeholder. It will be replaced
     *        by the specified value.
     */
    public void loadData(String data, String mimeType, String encoding, Map<String, String> replacements) {
        super.loadData(replaceInTemplate(data, replacements), mimeType, encoding);
    }

    /**
     * @param baseUrl
     * @param data
     * @param mimeType
     * @param encoding
     * @param historyUrl
     * @param replacements Map with content that will be substituted in the template.
     *        The map key refers to the template placeholder. It will be replaced
     *        by the specified value.
     */
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl, Map<String, String> replacements) {
        super.loadDataWithBaseURL(baseUrl, replaceInTemplate(data, replacements), mimeType, encoding, historyUrl);
    }

    /**
     * Replaces placeholders in the provided content
     *
     * @param template
     * @param replacements Map with content that will be substituted in the template
     *        The map key refers to the template placeholder. It will be replaced
     *        by the specified value.
     */
    private String replaceInTemplate(String template, Map<String, String> replacements) {
    	// With null replacements the data is passed on unchanged.
    	if(replacements != null) {
			for(String key : replacements.keySet()) {
		        String value = replacements.get(key);
		        // A null value removes the placeholder instead of inserting the text "null".
		        if(value == null) {
		        	value = "";
		        }
		        // quoteReplacement makes $ and \ in values literal. Every occurrence is replaced,
		        // one key at a time in map iteration order.
		        template = template.replaceAll(TEMPLATE_MASK.replaceFirst("%@", key), Matcher.quoteReplacement(value));
			}
    	}

    	return template;
    }
}
