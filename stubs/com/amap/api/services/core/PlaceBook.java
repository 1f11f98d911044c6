// Stand-in for the AMap search SDK, which is not served: the places a run makes known, which the
// geocoder, input tips and location stand-ins answer from.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A small gazetteer. A run adds places with {@link #add(Place)}, or names a UTF-8 file in the
 * system property {@value #PROPERTY} with one place per line, fields separated by tabs:
 * <pre>name  latitude  longitude  countryCode  province  city  district  township  street  number  cityCode  adCode</pre>
 * (fields after longitude may be left out; lines starting with # are skipped).
 */
public final class PlaceBook {

	public static final String PROPERTY = "standin.places";

	/** Distance within which a place lends its city and district to a position. */
	public static final double CITY_RANGE_METRES = 50000;

	/** Mean earth radius used for great-circle distances. */
	public static final double EARTH_RADIUS_METRES = 6371008.8;

	public static final class Place {
		private final String name;
		private final double latitude;
		private final double longitude;
		private String countryCode;
		private String province;
		private String city;
		private String district;
		private String township;
		private String street;
		private String number;
		private String cityCode;
		private String adCode;

		public Place(String name, double latitude, double longitude) {
			this.name = name;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public Place country(String value) { countryCode = value; return this; }
		public Place province(String value) { province = value; return this; }
		public Place city(String value) { city = value; return this; }
		public Place district(String value) { district = value; return this; }
		public Place township(String value) { township = value; return this; }
		public Place street(String value) { street = value; return this; }
		public Place number(String value) { number = value; return this; }
		public Place cityCode(String value) { cityCode = value; return this; }
		public Place adCode(String value) { adCode = value; return this; }

		public String getName() { return name; }
		public double getLatitude() { return latitude; }
		public double getLongitude() { return longitude; }
		public String getCountryCode() { return countryCode; }
		public String getProvince() { return province; }
		public String getCity() { return city; }
		public String getDistrict() { return district; }
		public String getTownship() { return township; }
		public String getStreet() { return street; }
		public String getNumber() { return number; }
		public String getCityCode() { return cityCode; }
		public String getAdCode() { return adCode; }

		/** Province, city, district, township, street and number joined, each part once. */
		public String getFormatAddress() {
			StringBuilder sb = new StringBuilder();
			String[] parts = { province, city, district, township, street, number };
			for (String part : parts) {
				if (part != null && part.length() > 0 && sb.indexOf(part) < 0) {
					sb.append(part);
				}
			}
			if (sb.length() == 0) {
				sb.append(name);
			}
			return sb.toString();
		}
	}

	private static final List<Place> PLACES = new ArrayList<Place>();
	private static String loadedFrom;

	private PlaceBook() {
	}

	public static synchronized Place add(Place place) {
		PLACES.add(place);
		return place;
	}

	public static synchronized void clear() {
		PLACES.clear();
		loadedFrom = null;
	}

	public static synchronized List<Place> all() {
		String path = System.getProperty(PROPERTY);
		if (path != null && !path.equals(loadedFrom)) {
			loadedFrom = path;
			load(path);
		}
		return new ArrayList<Place>(PLACES);
	}

	private static void load(String path) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\t", -1);
				if (f.length < 3) {
					continue;
				}
				try {
					Place place = new Place(f[0], Double.parseDouble(f[1].trim()), Double.parseDouble(f[2].trim()));
					place.country(field(f, 3)).province(field(f, 4)).city(field(f, 5)).district(field(f, 6))
							.township(field(f, 7)).street(field(f, 8)).number(field(f, 9)).cityCode(field(f, 10))
							.adCode(field(f, 11));
					PLACES.add(place);
				} catch (NumberFormatException e) {
					// a line without numeric coordinates is skipped
				}
			}
		} catch (IOException e) {
			// an unreadable file adds no places
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	private static String field(String[] f, int i) {
		return i < f.length && f[i].trim().length() > 0 ? f[i].trim() : null;
	}

	/** Great-circle (haversine) distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS_METRES * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The place nearest to the point within maxMetres, or null. */
	public static Place nearest(double latitude, double longitude, double maxMetres) {
		Place best = null;
		double bestDistance = maxMetres;
		for (Place place : all()) {
			double d = distance(latitude, longitude, place.latitude, place.longitude);
			if (d <= bestDistance) {
				best = place;
				bestDistance = d;
			}
		}
		return best;
	}

	/**
	 * Places whose name contains the keyword or is contained in it (so "district + keyword" text
	 * still finds the place), limited to the city when one is given (matched against city name,
	 * city code or ad code).
	 */
	public static List<Place> search(String keyword, String city) {
		List<Place> result = new ArrayList<Place>();
		if (keyword == null || keyword.trim().length() == 0) {
			return result;
		}
		String key = keyword.trim().toLowerCase(Locale.ROOT);
		for (Place place : all()) {
			if (city != null && city.length() > 0 && !city.equals(place.city) && !city.equals(place.cityCode)
					&& !city.equals(place.adCode)) {
				continue;
			}
			String name = place.name == null ? "" : place.name.toLowerCase(Locale.ROOT);
			String address = place.getFormatAddress().toLowerCase(Locale.ROOT);
			if (name.length() > 0 && (name.contains(key) || key.contains(name) || address.contains(key))) {
				result.add(place);
			}
		}
		return result;
	}

	/**
	 * Country code of a point: the one of a known place within CITY_RANGE_METRES, else worked out
	 * from coarse coordinate boxes for HK, MO, TW and CN; null elsewhere.
	 */
	public static String countryOf(double latitude, double longitude) {
		Place near = nearest(latitude, longitude, CITY_RANGE_METRES);
		if (near != null && near.countryCode != null) {
			return near.countryCode;
		}
		if (within(latitude, longitude, 22.15, 22.52, 113.83, 114.44)) {
			return "HK";
		}
		if (within(latitude, longitude, 22.10, 22.22, 113.52, 113.61)) {
			return "MO";
		}
		if (within(latitude, longitude, 21.85, 25.35, 119.30, 122.10)) {
			return "TW";
		}
		if (within(latitude, longitude, 18.0, 53.6, 73.5, 135.1)) {
			return "CN";
		}
		return null;
	}

	private static boolean within(double lat, double lng, double south, double north, double west, double east) {
		return lat >= south && lat <= north && lng >= west && lng <= east;
	}
}
