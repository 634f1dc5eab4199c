package com.evmenia.community.entity.meet;

/** A place of the map's POI list. */
public class MeetLocation {
	public String title;
	public String address;
	/** Longitude first, then latitude. */
	public double[] location;
}
