/*
 * Reads JSON from a URL into the beans through one shared mapper. Snake_case keys map onto
 * camelCase fields, and private fields are filled directly because the beans have only getters.
 * Keys with no matching field are skipped. Each fetch method blocks while it downloads and parses.
 * Only fetchShows reports to the task set by trackProgress, and it passes the number of shows
 * read.
 */
package com.alrivel.product.video.wwe.control;

import com.alrivel.product.video.wwe.data.beans.Master;
import com.alrivel.product.video.wwe.data.beans.Show;
import com.alrivel.product.video.wwe.data.beans.Video;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * This class used to read the server's JSON (snake_case names) into the beans
 */
public class jacksonParser {
	/**
	 * For example, youtube_id lands in Video.youtubeId and tablet_thumb lands in tabletThumb.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
			.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
			.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private ProcessShows task;

	/**
	 * The task is told how many shows were read
	 */
	public void trackProgress(ProcessShows task) {
		this.task = task;
	}

	public Master fetchMaster(String url) throws IOException, JSONException {
		return mapper.readValue(new URL(url), Master.class);
	}

	public List<Show> fetchShows(String url) throws IOException, JSONException {
		List<Show> shows = mapper.readValue(new URL(url), new TypeReference<ArrayList<Show>>() {
		});
		// With no task set, shows are read without any progress call.
		if (task != null) {
			task.onProgressUpdate(shows.size());
		}
		return shows;
	}

	public List<Video> fetchVideos(String url) throws IOException, JSONException {
		return mapper.readValue(new URL(url), new TypeReference<ArrayList<Video>>() {
		});
	}
}
