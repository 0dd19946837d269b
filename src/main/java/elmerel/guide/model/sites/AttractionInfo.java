/*
 * Describes one attraction as the server returns it: id, name, image links, introduction text and
 * a voice link, set once through the constructor or by Gson from the keys in each SerializedName.
 * The four text getters turn a null field into an empty string, so callers need no null checks
 * there. The image list getter can still return null.
 */
package elmerel.guide.model.sites;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttractionInfo {

	@SerializedName("Id")
	private final String Id;
	@SerializedName("Name")
	private final String Name;
	/**
	 * The JSON key is ImageUrlList while the field is ImageUrl; this is the only field that is not
	 * final and has a setter.
	 */
	@SerializedName("ImageUrlList")
	private ArrayList<String> ImageUrl;
	@SerializedName("Introduction")
	private final String Introduction;
	@SerializedName("VoiceUrl")
	private final String VoiceUrl;

	public AttractionInfo(String id, String name, ArrayList<String> imageUrl, String introduction,
                          String voiceUrl) {
		super();
		Id = id;
		Name = name;
		ImageUrl = imageUrl;
		Introduction = introduction;
		VoiceUrl = voiceUrl;
	}

	public String getId() {
		if (Id == null)
			return "";
		else
			return Id;
	}

	public String getName() {
		if (Name == null)
			return "";
		else
			return Name;
	}

	public ArrayList<String> getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(ArrayList<String> imageUrl) {
		this.ImageUrl = imageUrl;
	}

	public String getVoiceUrl() {
		if (VoiceUrl == null)
			return "";
		else
			return VoiceUrl;
	}

	public String getIntroduction() {
		if (Introduction == null)
			return "";
		else
			return Introduction;
	}

}
