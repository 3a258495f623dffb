package cn.com.fenrimex.estar.android.bean;

/**
 * One image placed on the give-up-claim statement: Base64 data, file name and its size on the page.
 */
public class AbandonClaimImageVO extends DataVO {

	private String imageBase64;
	private String imageName;
	private String posHeight;
	private String posWidth;

	public String getImageBase64() {
		return imageBase64;
	}

	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getPosHeight() {
		return posHeight;
	}

	public void setPosHeight(String posHeight) {
		this.posHeight = posHeight;
	}

	public String getPosWidth() {
		return posWidth;
	}

	public void setPosWidth(String posWidth) {
		this.posWidth = posWidth;
	}
}
