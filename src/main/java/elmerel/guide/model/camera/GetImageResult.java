package elmerel.guide.model.camera;

import java.io.Serializable;

/**
 * One photo-wall image, or the cover of a wall. Lists of it go to ShowPhotoActivity under
 * "imageLists".
 */
public class GetImageResult implements Serializable {
	private int id;
	private String content;
	private String url;
	private String createDate;
	private boolean liked;
	private int likes;
	private Author author;
	private String coverContent;
	private String coverImage;
	private String coverCreateDate;
	private int coverLikes;
	private boolean coverLiked;
	private CoverAuthor coverAuthor;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public boolean getLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public Author getAuthor() {
		return author;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}

	public String getCoverContent() {
		return coverContent;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getCoverCreateDate() {
		return coverCreateDate;
	}

	public int getCoverLikes() {
		return coverLikes;
	}

	public boolean getCoverLiked() {
		return coverLiked;
	}

	public CoverAuthor getCoverAuthor() {
		return coverAuthor;
	}

	public class Author implements Serializable {
		private String nickname;
		private String username;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}

	public static class CoverAuthor implements Serializable {
		private String nickname;
		private String username;
		private String userImgpath;

		public String getNickname() {
			return nickname;
		}

		public String getUsername() {
			return username;
		}

		public String getUserImgpath() {
			return userImgpath;
		}
	}
}
