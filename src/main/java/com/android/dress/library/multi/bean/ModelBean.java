/*
 * Holds one model: lock flag, screen position, image and choose-image paths with their position,
 * data source and format, default items, offsets and an optional attached second model. The only
 * logic is field access and a debug string.
 */
package com.android.dress.library.multi.bean;

import java.util.Map;

public class ModelBean {
	/**
	 * Values meant for dataType, naming the format of the data source.
	 */
	public static final String DATATYPE_JSON = "json";
	public static final String DATATYPE_XML = "xml";
	private boolean isLock;
	private float x, y;
	private String image;
	private String[] chooseIMG;
	private float chooseX, chooseY;
	private String data;
	private String name;
	private String dataType;
	/**
	 * Default item selection, mapping each key to an int array.
	 */
	private Map<String, int[]> defaultDress;
	private float offsetX;
	private float offsetY;
	/**
	 * A second ModelBean linked to this one; it stays null unless set.
	 */
	private ModelBean attach;
	public ModelBean(){}
	/**
	 * Sets the lock flag, position, data and name; all other fields keep their Java defaults.
	 */
	public ModelBean(boolean isLock,float x,float y,String data,String name){
		this.isLock=isLock;
		this.x=x;
		this.y=y;
		this.data=data;
		this.name=name;
	}
	/**
	 * Same as the constructor above but leaves data null.
	 */
	public ModelBean(boolean isLock,float x,float y,String name){
		this.isLock=isLock;
		this.x=x;
		this.y=y;
		this.name=name;
	}
	/**
	 * Only the name is set, so position is 0,0 and the model is unlocked.
	 */
	public ModelBean(String name){
		this.name=name;
	}
	
	public boolean isLock() {
		return isLock;
	}
	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public String[] getChooseIMG() {
		return chooseIMG;
	}
	public void setChooseIMG(String[] chooseIMG) {
		this.chooseIMG = chooseIMG;
	}
	public float getChooseX() {
		return chooseX;
	}
	public void setChooseX(float chooseX) {
		this.chooseX = chooseX;
	}
	public float getChooseY() {
		return chooseY;
	}
	public void setChooseY(float chooseY) {
		this.chooseY = chooseY;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		// chooseIMG is joined as an array reference, not as its contents.
		return "Model:"+name+" \nx:"+x+" \ny:"+y+"\nData:"+data+"\nimage:"+image+"\nchoose:"+chooseIMG+"\nchooseX:"+chooseX+"\nchooseY:"+chooseY;
	}
	public Map<String, int[]> getDefaultDress() {
		return defaultDress;
	}
	public void setDefaultDress(Map<String, int[]> defaultDress) {
		this.defaultDress = defaultDress;
	}
	public float getOffsetX() {
		return offsetX;
	}
	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}
	public float getOffsetY() {
		return offsetY;
	}
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	public ModelBean getAttach() {
		return attach;
	}
	public void setAttach(ModelBean attach) {
		this.attach = attach;
	}
	
}
