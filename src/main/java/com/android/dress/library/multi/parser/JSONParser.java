/*
 * Streams a JSON document of dress components through Gson's JsonReader and groups each component
 * under its categoryid. The constructor pre-seeds an empty list for every Globals.dressTypes
 * entry, so those keys exist even with no components, and unknown categories get a list when first
 * seen. Each read method consumes its own begin and end tokens, descending component, version
 * array, version and outfit array to outfit, and skips any member whose name it does not
 * recognise. items lives on the instance, so a second doParse appends to the same lists.
 */
package com.android.dress.library.multi.parser;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.DressTextureInfoWrapper;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSONParser extends Parser<JsonReader> {
	private Map<String, List<DressItemInfoWrapper>> items;

	public JSONParser() {
		items = new HashMap<String, List<DressItemInfoWrapper>>();
		// Globals.dressTypes must already be filled, as XMLConfigParser does from the dressType
		// element.
		for (int i = 0; i < Globals.dressTypes.size(); i++) {
			items.put(Globals.dressTypes.get(i),
					new ArrayList<DressItemInfoWrapper>());
		}
	}

	@Override
	public Map<String, List<DressItemInfoWrapper>> doParse(JsonReader parser)
			throws IOException {
		parser.beginObject(); // all components
		// The first member's name is ignored; its value is taken as the component array.
		parser.nextName(); // name of the component array
		this.readComponentsArray(parser);
		parser.endObject();// all components end}
		parser.close();
		return items;
	}

	@Override
	protected JsonReader getParser(InputStream inputStream) {
		return new JsonReader(new InputStreamReader(inputStream));
	}

	public void readComponentsArray(JsonReader parser) throws IOException {
		parser.beginArray(); // component array [
		while (parser.hasNext()) { // component vector
			DressItemInfoWrapper itemInfo = this.readComponent(parser);
			// A component without categoryid has a null category and is grouped under the
			// HashMap's null key.
			List<DressItemInfoWrapper> dress = items.get(itemInfo.category);
			if (dress != null) {
				dress.add(itemInfo);
			} else {
				List<DressItemInfoWrapper> dressOther = new ArrayList<DressItemInfoWrapper>();
				dressOther.add(itemInfo);
				items.put(itemInfo.category, dressOther);
			}
		}
		parser.endArray(); // component array ]
	}

	public DressItemInfoWrapper readComponent(JsonReader parser)
			throws IOException {
		DressItemInfoWrapper nodeInfo = new DressItemInfoWrapper();
		parser.beginObject(); // component this {
		while (parser.hasNext()) {
			String name = parser.nextName();
			if (name.equals("iconname")) {
				nodeInfo.icon = parser.nextString();
			} else if (name.equals("categoryid")) {
				String category = parser.nextString();
				nodeInfo.category = category;
			} else if (name.equals("component_version")) {
				this.readComponentVersionArray(parser, nodeInfo);
			} else if (name.equals("componentid")) {
				nodeInfo.id = parser.nextInt();
			} else if (name.equals("hsv")) {
				// For example "10,20,30" sets hue 10, saturation 20 and brightness 30; fewer than
				// three parts throws.
				String hsv = parser.nextString();
				String[] hsbArray = hsv.split(",");
				nodeInfo.hue = Integer.parseInt(hsbArray[0]);
				nodeInfo.saturation = Integer.parseInt(hsbArray[1]);
				nodeInfo.brightness = Integer.parseInt(hsbArray[2]);
			} else {
				parser.skipValue();
			}
		}
		parser.endObject(); // component this }
		return nodeInfo;
	}

	public void readComponentVersionArray(JsonReader parser,
			DressItemInfoWrapper nodeInfo) throws IOException {
		parser.beginArray(); // component version array [
		while (parser.hasNext()) { // component version vector
			this.readComponentVersion(parser, nodeInfo);
		}
		parser.endArray(); // component version array end ]
	}

	public void readComponentVersion(JsonReader parser, DressItemInfoWrapper nodeInfo) throws IOException {
		parser.beginObject(); // component version this
		// feature is tracked per version object and must precede outfits in it, or those outfits
		// are read with a null feature.
		String feature = null;
		while (parser.hasNext()) {
			String name = parser.nextName();
			if (name.equals("outfits")) {
				this.readOutfitArray(parser, nodeInfo, feature);
			} else if (name.equals("feature")) {
				feature = parser.nextString();
			} else {
				parser.skipValue();
			}
		}
		parser.endObject(); // component version this end
	}

	public void readOutfitArray(JsonReader parser, DressItemInfoWrapper nodeInfo, String feature)
			throws IOException {
		// Versions with feature "ipad" are skipped whole.
		if(feature != null && feature.equals("ipad")) {
			parser.skipValue();
		} else {
			// A fresh list per non-skipped version, so the last such version's outfits replace
			// earlier ones.
			nodeInfo.textures = new ArrayList<DressTextureInfoWrapper>();
			parser.beginArray(); // outfit array start [
			while (parser.hasNext()) {
				this.readOutfit(parser, nodeInfo.textures, feature);
			}
			parser.endArray(); // outfit array end ]
		}
	}

	public void readOutfit(JsonReader parser, List<DressTextureInfoWrapper> container, String feature) throws IOException {
		DressTextureInfoWrapper dressTextureInfoWrapper = new DressTextureInfoWrapper();
		dressTextureInfoWrapper.feature = feature;
		
		parser.beginObject(); // outfit this {
		while (parser.hasNext()) {
			String name = parser.nextName();
			if (name.equals("origin")) {
				String positionString = parser.nextString();
				// Drops the first and last character, e.g. "{12.5,30}" gives "12.5,30" and
				// position {12.5, 30}; an empty remainder leaves position unset.
				positionString = positionString.substring(1,
						positionString.length() - 1);
				if (positionString != null && !positionString.trim().equals("")) {
					String[] positionArray = positionString.split(",");
					dressTextureInfoWrapper.position = new float[]{
							Float.parseFloat(positionArray[0]),
							Float.parseFloat(positionArray[1])
					};
				}
			} else if (name.equals("imagename")) {
				dressTextureInfoWrapper.name = parser.nextString();
			} else if (name.equals("level")) {
				String order = parser.nextString();
				// A blank level keeps the wrapper's default order.
				if (order != null && !order.trim().equals("")) {
					dressTextureInfoWrapper.order = Integer.parseInt(order);
				}
			} else {
				parser.skipValue();
			}
		}
		parser.endObject(); // outfit this }
		container.add(dressTextureInfoWrapper);
	}
}
