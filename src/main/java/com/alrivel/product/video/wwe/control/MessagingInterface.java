package com.alrivel.product.video.wwe.control;

/**
 * Callback that background tasks use to make a screen refresh its data or run a numbered action.
 */
public interface MessagingInterface {
	public  void updateData(String options);
	public void callAction(int id);
}
