/*
 * Turns XML exports of service items and care combos into lists of ContentValues using Android's
 * pull parser. Both methods share one event loop: the document start creates the list, a RECORD
 * start tag opens a row, known child tags copy their text into it under a column key, and the
 * RECORD end tag appends it. Parse and number errors reach the caller as exceptions.
 */
package com.eldara.boocaacare.util;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParserUtil {

	/**
	 * 解析服务项目数据
	 *
	*/
	public List<ContentValues> parseServiceItem(InputStream is) throws Exception {
		List<ContentValues> listValues = null;
		ContentValues itemValues = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		// A new parser starts at START_DOCUMENT, so the list exists before any RECORD is read, and
		// input with no RECORD returns an empty list.
		int eventType = parser.getEventType();

		while (eventType !=XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				listValues = new ArrayList<ContentValues>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("RECORD")) {
					// Child tags must lie inside a RECORD; one that appears before the first
					// RECORD hits a null itemValues and throws NullPointerException.
					itemValues = new ContentValues();
				} else if (parser.getName().equals("id")) {
					// next() steps to the element's text. For an empty element such as <name/> it
					// lands on the END_TAG instead, where getText returns null, so the column
					// stores null.
					eventType = parser.next();
					itemValues.put("serviceId", parser.getText());
				} else if (parser.getName().equals("name")) {
					eventType = parser.next();
					itemValues.put("item_name", parser.getText());
				} else if (parser.getName().equals("item_level")) {
					eventType = parser.next();
					// parseInt throws on missing or non-numeric text; for example
					// <sequence>300</sequence> stores item_sequence as the Integer 300.
					itemValues.put("itme_level", Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("content")) {
					eventType = parser.next();
					// TextUtils.isEmpty treats null and "" alike, so empty content, price and
					// item_pic elements become empty strings; price stays a String here.
					itemValues.put("item_contents", (TextUtils.isEmpty(parser.getText()))?"":parser.getText());
				} else if (parser.getName().equals("price")) {
					eventType = parser.next();
					itemValues.put("item_price", (TextUtils.isEmpty(parser.getText()))?"":parser.getText());
				} else if (parser.getName().equals("item_pic")) {
					eventType = parser.next();
					itemValues.put("item_pic", (TextUtils.isEmpty(parser.getText()))?"":parser.getText());
				} else if (parser.getName().equals("parent_id")) {
					eventType = parser.next();
					itemValues.put("parent_id", parser.getText());
				} else if (parser.getName().equals("sequence")) {
					eventType = parser.next();
					itemValues.put("item_sequence", Integer.parseInt(parser.getText()));
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("RECORD")) {
					listValues.add(itemValues);
					itemValues = null;
				}
				break;
			default:
				break;
			}
			
			// When a child's text was just read, this call moves to that child's END_TAG, which
			// the switch ignores because only RECORD ends matter.
			eventType = parser.next();
		}
		return listValues;
	}
	
	/**
	 * 解析护理套餐数据
	 *
	*/
	public List<ContentValues> parseComboItem(InputStream is) throws Exception {
		List<ContentValues> listValues = null;
		ContentValues itemValues = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();

		while (eventType !=XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				listValues = new ArrayList<ContentValues>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("RECORD")) {
					itemValues = new ContentValues();
				} else if (parser.getName().equals("id")) {
					eventType = parser.next();
					// Every combo column is stored as a String, and the id tag maps to comboId.
					// Empty combo_name, item_id or counts elements store null, while discount,
					// description and the two times fall back to an empty string.
					itemValues.put("comboId", parser.getText());
				} else if (parser.getName().equals("combo_name")) {
					eventType = parser.next();
					itemValues.put("combo_name", parser.getText());
				} else if (parser.getName().equals("item_id")) {
					eventType = parser.next();
					itemValues.put("item_id", parser.getText());
				} else if (parser.getName().equals("counts")) {
					eventType = parser.next();
					itemValues.put("counts", parser.getText());
				} else if (parser.getName().equals("discount")) {
					eventType = parser.next();
					itemValues.put("discount", (TextUtils.isEmpty(parser.getText()))?"":parser.getText());
				} else if (parser.getName().equals("description")) {
					eventType = parser.next();
					itemValues.put("description", (TextUtils.isEmpty(parser.getText()))?"":parser.getText());
				} else if (parser.getName().equals("begin_time")) {
					eventType = parser.next();
					itemValues.put("begin_time", (TextUtils.isEmpty(parser.getText()))?"":parser.getText());
				} else if (parser.getName().equals("end_time")) {
					eventType = parser.next();
					itemValues.put("end_time", (TextUtils.isEmpty(parser.getText()))?"":parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("RECORD")) {
					listValues.add(itemValues);
					itemValues = null;
				}
				break;
			default:
				break;
			}
			
			eventType = parser.next();
		}
		return listValues;
	}
}
