-- db5_a, both languages: every table, and the rows that do not depend on the language (Agenda, Promo, Towns); dates as yyDDD
CREATE TABLE Main (idCode TEXT, cellTitle TEXT, cellSubtitle TEXT, image TEXT, marker TEXT, color TEXT,
	action TEXT, townId TEXT, latitude TEXT, longitude TEXT, handicap TEXT, search TEXT, menu TEXT, groups TEXT);
CREATE TABLE Details (idCode TEXT, images TEXT, contact TEXT, htmlText TEXT);
CREATE TABLE Menu (uniqueId TEXT, section TEXT, cellSubtitle TEXT, cellTitle TEXT, image TEXT, color TEXT,
	action TEXT, groups TEXT);
CREATE TABLE Keys (keyId TEXT, keyInfo TEXT, cellTitle TEXT, groups TEXT);
CREATE TABLE Agenda (uniqueId TEXT, idCode TEXT, weekdays TEXT, dateStart INTEGER, dateEnd INTEGER,
	search TEXT, handicap TEXT, groups TEXT, menu TEXT, townId TEXT);
CREATE TABLE Promo (uniqueId TEXT, idCode TEXT, weekdays TEXT, dateStart INTEGER, dateEnd INTEGER,
	search TEXT, handicap TEXT, groups TEXT, menu TEXT, townId TEXT);
CREATE TABLE Towns (townId TEXT, cellTitle TEXT, search TEXT, sort TEXT, latitude TEXT, longitude TEXT);
INSERT INTO Agenda VALUES ('A01','EV001','1234567',26305,27031,'agenda marche noel','H','','M30','T01');
INSERT INTO Agenda VALUES ('A02','EV002','1234567',26335,26365,'agenda concert musique','','','M30','T02');
INSERT INTO Agenda VALUES ('A03','EV003','1234567',26340,27010,'agenda fete lumieres','H','','M30','T03');
INSERT INTO Agenda VALUES ('A04','EV004','167',26152,26160,'agenda festival ete','','','M30','T04');
INSERT INTO Agenda VALUES ('A05','EV005','1234567',27120,27125,'agenda foire printemps','H','','M30','T05');
INSERT INTO Promo VALUES ('P01','RE002','1234567',26300,27060,'restaurant olive mediterraneen PRI01 THE02','H','','M20|M31','T02');
INSERT INTO Promo VALUES ('P02','HE001','1234567',26340,27010,'hebergement gite STA03 THE02','H','BA001','M21|M31','T04');
INSERT INTO Promo VALUES ('P03','RE003','1234567',26100,26150,'restaurant creperie PRI01','','','M20|M31','T03');
INSERT INTO Promo VALUES ('P04','HE002','1234567',27100,27120,'hebergement hotel STA03 PRI02','','BA002','M21|M31','T05');
INSERT INTO Towns VALUES ('T01','Roquebelle','R','roquebelle','43.7000','3.4000');
INSERT INTO Towns VALUES ('T02','Saint-Aubin-des-Vignes','S','saint-aubin-des-vignes','43.6400','3.4800');
INSERT INTO Towns VALUES ('T03','Fontclaire','F','fontclaire','43.6000','3.4200');
INSERT INTO Towns VALUES ('T04','Castelvieil','C','castelvieil','43.7200','3.5200');
INSERT INTO Towns VALUES ('T05','Vallombre','V','vallombre','43.6600','3.5600');
INSERT INTO Towns VALUES ('T06','Belvent','B','belvent','43.9600','3.4200');
