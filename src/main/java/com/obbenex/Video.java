package com.obbenex;

// jedan klip iz feed-a
public class Video {
	String id;
	String name;
	String thumb;
	// trajanje u sekundama, kao tekst
	String duration;
	String link;
}
