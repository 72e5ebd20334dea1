-- Stand-in for the channel-data server behind db.example: the schema and sample channels of live.db.
CREATE TABLE type(id INTEGER, name TEXT);
CREATE TABLE live(id INTEGER, num INTEGER, name TEXT, itemid INTEGER, pinyin TEXT, huibo TEXT, epgid TEXT, quality TEXT, urllist TEXT);
CREATE TABLE epg(epgid TEXT, startTime TEXT, endTime TEXT, text TEXT);
INSERT INTO type VALUES (1, '央视'), (2, '卫视'), (-1, '隐藏');
INSERT INTO live VALUES
	(1, 1, 'CCTV-1', 1, 'cctv1', 'http://db.example/back/cctv1.m3u8?start=__START__&end=__END__', 'cctv1', 'HD',
		'http://db.example/live/cctv1.m3u8$高清#http://db.example/live/cctv1b.m3u8$标清#http://db.example/live/cctv1c.m3u8$备用'),
	(2, 2, 'CCTV-2', 1, 'cctv2', '', 'cctv2', 'HD', 'http://db.example/live/cctv2.m3u8'),
	(3, 3, '湖南卫视', 2, 'hnws', '', 'hunan', 'HD', 'http://db.example/live/hunan.m3u8'),
	(4, 4, 'P2P体育', 2, 'p2pty', '', '', 'SD', 'p2p://db.example:9000/sports.ts'),
	(5, 5, '隐藏频道', -1, 'ycpd', '', '', 'SD', 'http://db.example/live/hidden.m3u8');
