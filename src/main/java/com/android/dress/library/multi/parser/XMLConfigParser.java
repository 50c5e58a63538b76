/*
 * SAX handler that builds ModelBean objects from a config XML and also writes Globals.dressTypes,
 * Globals.STR_PURCHASE and Globals.restoreButton. Element text collects in chars, which every
 * opening tag clears, so endElement sees the text since the last opening tag. model, attach and
 * defaultDress hold the element being built; data, chooseIcon and item need an open model, and
 * models gains each model at its end tag.
 */
package com.android.dress.library.multi.parser;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.bean.RestoreBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLConfigParser extends DefaultHandler {

	private static final String STR_MODEL = "model";
	private static final String STR_X = "x";
	private static final String STR_Y = "y";
	private static final String STR_DATA = "data";
	private static final String STR_TYPE = "type";
	private static final String STR_NAME = "name";
	private static final String STR_CHOOSEICON = "chooseIcon";
	private static final String STR_DEFAULTDRESS = "defaultDress";
	private static final String STR_DRESSTYPE = "dressType";
	private static final String STR_ITEM = "item";
	/**
	 * Both names are "iap": a model's iap attribute is its purchase flag, while an iap element's
	 * text goes to Globals.STR_PURCHASE.
	 */
	private static final String STR_PURCHASE = "iap";
	private static final String STR_IAP = "iap";
	private static final String STR_RESTORE = "restore";
	private static final String STR_OFFSETX = "offsetX";
	private static final String STR_OFFSETY = "offsetY";
	private static final String STR_ATTACH = "attach";

	private ModelBean model;
	private ModelBean attach;
	private List<ModelBean> models = new ArrayList<ModelBean>();
	private StringBuffer chars = new StringBuffer();
	private Map<String, int[]> defaultDress;
	private String defaultDressType;
	/**
	 * Set only when model or attach opens and never reset, so it names whichever opened last.
	 */
	private String tag;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		chars.delete(0, chars.length());
		if (localName.equals(STR_MODEL)) {
			tag = STR_MODEL;
			// Coordinates are scaled by Globals.COORD_SCALE, e.g. x="100" with scale 2 gives 200;
			// a missing numeric attribute makes parseFloat throw, while a missing iap reads as
			// false.
			model = new ModelBean(Boolean.parseBoolean(attributes
					.getValue(STR_PURCHASE)), Float.parseFloat(attributes
					.getValue(STR_X)) * Globals.COORD_SCALE, Float.parseFloat(attributes
					.getValue(STR_Y)) * Globals.COORD_SCALE, attributes.getValue(STR_NAME));
			model.setOffsetX(Float.parseFloat(attributes.getValue(STR_OFFSETX)) * Globals.COORD_SCALE);
			model.setOffsetY(Float.parseFloat(attributes.getValue(STR_OFFSETY)) * Globals.COORD_SCALE);
			// A new default dress map per model, filled by its item elements and handed over when
			// the data element ends.
			defaultDress = new HashMap<String, int[]>();
		} else if (localName.equals(STR_DATA)) {
			model.setDataType(attributes.getValue(STR_TYPE));
		} else if (localName.equals(STR_CHOOSEICON)) {
			model.setChooseX(Float.parseFloat(attributes
					.getValue(STR_X)) * Globals.COORD_SCALE);
			model.setChooseY(Float.parseFloat(attributes
					.getValue(STR_Y)) * Globals.COORD_SCALE);
		} else if (localName.equals(STR_DEFAULTDRESS)) {

		} else if (localName.equals(STR_ITEM)) {
			defaultDressType = attributes.getValue(STR_DRESSTYPE);
		} else if (localName.equals(STR_RESTORE)) {
			Globals.restoreButton = new RestoreBean();
			Globals.restoreButton.setX(Float.parseFloat(attributes.getValue(STR_X)) * Globals.COORD_SCALE);
			Globals.restoreButton.setY(Float.parseFloat(attributes.getValue(STR_Y)) * Globals.COORD_SCALE);
		} else if (localName.equals(STR_ATTACH)) {
			tag = STR_ATTACH;
			attach = new ModelBean();
			attach.setX(Float.parseFloat(attributes
					.getValue(STR_X)) * Globals.COORD_SCALE);
			attach.setY(Float.parseFloat(attributes
					.getValue(STR_Y)) * Globals.COORD_SCALE);
			attach.setOffsetX(Float.parseFloat(attributes.getValue(STR_OFFSETX)) * Globals.COORD_SCALE);
			attach.setOffsetY(Float.parseFloat(attributes.getValue(STR_OFFSETY)) * Globals.COORD_SCALE);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		chars.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals(STR_MODEL)) {
			models.add(model);
		} else if (localName.equals(STR_DATA)) {
			// Text of data goes to the model or the attach according to tag.
			if (tag.equals(STR_MODEL)) {
				model.setData(chars.toString());
				model.setDefaultDress(defaultDress);
			} else if (tag.equals(STR_ATTACH)) {
				if(attach != null) {
					attach.setData(chars.toString());
				}
			}
		} else if (localName.equals(STR_CHOOSEICON)) {
			model.setChooseIMG(chars.toString().split(","));
		} else if (localName.equals(STR_DEFAULTDRESS)) {
			if(defaultDress == null) {
				return;
			}
		} else if (localName.equals(STR_DRESSTYPE)) {
			// Comma list of dress types, later read by the JSONParser constructor.
			Globals.dressTypes = Arrays.asList(chars.toString().split(","));
		} else if (localName.equals(STR_ITEM)) {
			// For example item text "1,3" with dressType "hair" stores {1, 3} under "hair";
			// non-numeric parts make parseInt throw.
			String[] temp = chars.toString().split(",");
			int[] index = new int[temp.length];
			for (int i = 0; i < temp.length; i++) {
				index[i] = Integer.parseInt(temp[i]);
			}
			defaultDress.put(defaultDressType, index);
		} else if (localName.equals(STR_PURCHASE)) {
			Globals.STR_PURCHASE = chars.toString();
		} else if (localName.equals(STR_RESTORE)) {
			Globals.restoreButton.setImages(chars.toString().split(","));
		} else if (localName.equals(STR_ATTACH)) {
			// An attach is linked to the current model only when it closes.
			if (model != null && attach != null) {
				model.setAttach(attach);
			}
		}
	}

	public List<ModelBean> getModels() {
		return models;
	}
}
