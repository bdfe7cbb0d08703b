// Stand-in cloud service, media: stream addresses of a camera's live video, talk and playback, the
// SD-card and cloud records of its channels (world.json "records", placed relative to today) with
// their month marks, and a cloud record's play address.
package com.hsview.client.cloud;

import com.hsview.client.api.civil.storage.GenerateRecordUrlById;
import com.hsview.client.api.civil.storage.QueryCloudRecordBitmap;
import com.hsview.client.api.civil.storage.QueryCloudRecords;
import com.hsview.client.api.dms.base.GetTransferStream;
import com.hsview.client.api.dms.base.QueryRecordBitmap;
import com.hsview.client.api.dms.base.QueryRecords;
import com.hsview.client.cloud.CloudServer.Account;
import com.hsview.client.cloud.CloudServer.Fail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Media {
	/** A record of a channel, times in epoch seconds. */
	static final class Record {
		long id, begin, end;
		String sn, type;
		int channel;
	}

	/** World entry of one channel: series of SD-card and cloud records. */
	static final class Channel {
		String sn;
		int channel;
		Series[] sd, cloud;
	}

	/** count records, length s long and every s apart, from second at of the day day days from today (-1 yesterday). */
	static final class Series {
		int day, at, count, every, length;
		String type;
	}

	private static final Map<String, List<Record>> SD = new HashMap<>(), CLOUD = new HashMap<>();
	private static long nextId = 1;

	static void register(CloudServer s) {
		for (Channel c : s.world("records", Channel[].class)) {
			for (Series r : c.sd) {
				add(SD, c, r);
			}
			for (Series r : c.cloud) {
				add(CLOUD, c, r);
			}
		}
		s.serve(GetTransferStream.class, true, (a, q) -> {
			String[] o = q.data.optional.split("/");
			boolean live = !"playback".equals(o[0]);
			Devices.Device d = device(a, q.data.devId, "talk".equals(o[0]) ? -1 : Integer.parseInt(o[1]),
					live ? "videoMonitor" : "videoRecord", true);
			GetTransferStream.ResponseData r = new GetTransferStream.ResponseData();
			r.Resource = "rtsp://localhost:554/" + d.sn + "/" + q.data.optional;
			return r;
		});
		s.serve(QueryRecords.class, true, (a, q) -> {
			QueryRecords.RequestData.Body b = q.data.body;
			Devices.Device d = device(a, q.data.devId, Integer.parseInt(b.ChannelID), "videoRecord", true);
			QueryRecords.ResponseData r = new QueryRecords.ResponseData();
			r.Record = new ArrayList<>();
			for (Record x : records(SD, d.sn, b.ChannelID, seconds(b.BeginTime), seconds(b.EndTime), b.Type, b.Need)) {
				QueryRecords.ResponseData.RecordStructElement e = new QueryRecords.ResponseData.RecordStructElement();
				e.BeginTime = date(x.begin);
				e.EndTime = date(x.end);
				e.Type = x.type;
				e.Filename = "/mnt/sd/" + x.channel + "/" + x.begin + ".dav";
				r.Record.add(e);
			}
			return r;
		});
		s.serve(QueryRecordBitmap.class, true, (a, q) -> {
			QueryRecordBitmap.RequestData.Body b = q.data.body;
			Devices.Device d = device(a, q.data.devId, Integer.parseInt(b.ChannelID), "videoRecord", true);
			QueryRecordBitmap.ResponseData r = new QueryRecordBitmap.ResponseData();
			r.Bitmap = bitmap(SD, d.sn, b.ChannelID, b.Year, b.Month);
			return r;
		});
		s.serve(QueryCloudRecords.class, true, (a, q) -> {
			Devices.Device d = device(a, q.data.deviceId, Integer.parseInt(q.data.channelId), "videoRecord", false);
			QueryCloudRecords.ResponseData r = new QueryCloudRecords.ResponseData();
			r.records = new ArrayList<>();
			for (Record x : records(CLOUD, d.sn, q.data.channelId, q.data.beginTime, q.data.endTime, "All", q.data.need)) {
				QueryCloudRecords.ResponseData.RecordsElement e = new QueryCloudRecords.ResponseData.RecordsElement();
				e.recordId = x.id;
				e.deviceId = x.sn;
				e.channelId = q.data.channelId;
				e.beginTime = (int) x.begin;
				e.endTime = (int) x.end;
				e.beginTimeLocal = date(x.begin);
				e.endTimeLocal = date(x.end);
				e.recordPath = "cloud/" + x.sn + "/" + x.channel + "/" + x.id + ".dav";
				r.records.add(e);
			}
			return r;
		});
		s.serve(QueryCloudRecordBitmap.class, true, (a, q) -> {
			Devices.Device d = device(a, q.data.deviceId, Integer.parseInt(q.data.channelId), "videoRecord", false);
			QueryCloudRecordBitmap.ResponseData r = new QueryCloudRecordBitmap.ResponseData();
			r.bitmap = bitmap(CLOUD, d.sn, q.data.channelId, q.data.year, q.data.month);
			return r;
		});
		s.serve(GenerateRecordUrlById.class, true, (a, q) -> {
			for (List<Record> l : CLOUD.values()) {
				for (Record x : l) {
					if (x.id == q.data.recordId) {
						device(a, x.sn, x.channel, "videoRecord", false);
						GenerateRecordUrlById.ResponseData r = new GenerateRecordUrlById.ResponseData();
						r.url = "http://localhost/cloud/" + x.sn + "/" + x.channel + "/" + x.begin + "-" + x.end + ".dav";
						return r;
					}
				}
			}
			throw new Fail(1621);
		});
	}

	/** An alarm at t (now) records 30 s of event on the camera's SD card, extending a running event record; under the lock. */
	static void alarmRecord(String sn, int channel, long t) {
		List<Record> l = SD.computeIfAbsent(sn + "/" + channel, k -> new ArrayList<>());
		Record x = l.isEmpty() ? null : l.get(l.size() - 1);
		if (x == null || !"Event".equals(x.type) || x.end < t) {
			x = new Record();
			x.sn = sn;
			x.channel = channel;
			x.begin = t;
			x.type = "Event";
			l.add(x);
		}
		x.end = t + 30;
	}

	/** a's device sn, if a owns it or was given function on channel ch (-1: any) and, if dms, it is online. */
	static Devices.Device device(Account a, String sn, int ch, String function, boolean dms) throws Fail {
		Devices.Device d = Devices.owned(a, sn);
		if (d == null) {
			throw new Fail(1305);
		}
		boolean may = d.owner == a;
		for (Devices.Channel c : d.channels) {
			String f = c.shares.get(a.username);
			may |= (ch < 0 || c.index == ch) && f != null && Arrays.asList(f.split(",")).contains(function);
		}
		if (!may) {
			throw new Fail(403, 0);
		}
		if (dms && !d.online) {
			throw new Fail(1309);
		}
		return d;
	}

	private static void add(Map<String, List<Record>> m, Channel c, Series r) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.add(Calendar.DATE, r.day);
		long from = day.getTimeInMillis() / 1000 + r.at;
		List<Record> l = m.computeIfAbsent(c.sn + "/" + c.channel, k -> new ArrayList<>());
		for (int i = 0; i < r.count; i++) {
			Record x = new Record();
			x.id = nextId++;
			x.sn = c.sn;
			x.channel = c.channel;
			x.begin = from + (long) i * r.every;
			x.end = x.begin + r.length;
			x.type = r.type;
			l.add(x);
		}
		l.sort(Comparator.comparingLong(x -> x.begin));
	}

	// The channel's records of type (or All) that overlap from..to (s), page need ("first-end", end excluded).
	private static List<Record> records(Map<String, List<Record>> m, String sn, String ch, long from, long to, String type, String need) {
		List<Record> l = new ArrayList<>();
		for (Record x : m.getOrDefault(sn + "/" + ch, new ArrayList<>())) {
			if (x.end >= from && x.begin <= to && ("All".equals(type) || type.equals(x.type))) {
				l.add(x);
			}
		}
		String[] n = need.split("-");
		return l.subList(Math.min(Integer.parseInt(n[0]), l.size()), Math.min(Integer.parseInt(n[1]), l.size()));
	}

	// '1' for each day of the month on which a record of the channel begins.
	private static String bitmap(Map<String, List<Record>> m, String sn, String ch, int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		char[] b = new char[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
		Arrays.fill(b, '0');
		for (Record x : m.getOrDefault(sn + "/" + ch, new ArrayList<>())) {
			c.setTimeInMillis(x.begin * 1000);
			if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month - 1) {
				b[c.get(Calendar.DAY_OF_MONTH) - 1] = '1';
			}
		}
		return new String(b);
	}

	static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	private static long seconds(String date) throws Fail {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
		} catch (ParseException e) {
			throw new Fail(400, 0);
		}
	}
}
