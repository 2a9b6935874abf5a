package com.us.tube.tycoon.network;

/**
 * A house ad: the link it opens and its two images.
 */
public class AdNetwork {

	private String link, img, img2;

	public AdNetwork(String link, String img, String img2) {
		this.link = link;
		this.img = img;
		this.img2 = img2;
	}

	public String getLink() {
		return link;
	}

	public String getImg() {
		return img;
	}

	public String getImg2() {
		return img2;
	}
}
