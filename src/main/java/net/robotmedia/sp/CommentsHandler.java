/*
 * SAX handler that turns comment elements into Comment objects. startDocument resets the list.
 * startElement creates a Comment from the attributes, characters accumulates text while inside a
 * comment, and endElement stores the message and appends the comment. setContext must be called
 * before parsing, because startElement passes the context to setAvatar. getComments returns null
 * until a document has started.
 */
package net.robotmedia.sp;

import android.content.Context;

import java.util.ArrayList;

import net.robotmedia.sp.model.Comment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommentsHandler extends DefaultHandler {

	private static final String ELEMENT_COMMENT = "comment";
	private static final String ATTRIBUTE_OFFICIAL = "official";
	private static final String ATTRIBUTE_DATE = "date";
	private static final String ATTRIBUTE_AVATAR_URL = "avatar";
	private static final String ATTRIBUTE_USER = "user";
	private static final String ATTRIBUTE_SOURCE = "source";

	private ArrayList<Comment> comments;
	private Comment comment;
	private boolean isParsingComment;
	private StringBuffer message;
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (ELEMENT_COMMENT.equalsIgnoreCase(localName)) {
			isParsingComment = true;
			comment = new Comment();
			message = new StringBuffer();
			comment.source = attributes.getValue(ATTRIBUTE_SOURCE);
			comment.author = attributes.getValue(ATTRIBUTE_USER);
			String avatar_url = attributes.getValue(ATTRIBUTE_AVATAR_URL);
			comment.setAvatar(context, avatar_url);
			comment.commentDate = attributes.getValue(ATTRIBUTE_DATE);
			String official = attributes.getValue(ATTRIBUTE_OFFICIAL);
			// parseBoolean yields true only for "true" in any case, so values such as "yes" or "1"
			// give false; an absent attribute leaves the Comment's own default.
			if (official != null) {
				comment.official = Boolean.parseBoolean(official);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (isParsingComment) {
			// SAX may deliver one text run in several calls, so pieces are appended rather than
			// assigned. Text of any element nested inside a comment is appended too, since the
			// flag stays set.
			message.append(new String(ch, start, length));
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (ELEMENT_COMMENT.equalsIgnoreCase(localName)) {
			isParsingComment = false;
			// A comment element with no text gets an empty message, not null.
			comment.message = message.toString();
			comments.add(comment);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		comments = new ArrayList<Comment>();
		isParsingComment = false;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

}
