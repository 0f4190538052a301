-- update 260115 (en), applied to the shipped db5_ndba_en.sql: a new group of slides on Home, its photo on the server only
INSERT INTO Slides VALUES ('S06','4','New this season','1','$MP|O[PA002|1]','L1','diapo2.png¦db_im_hv.png','Harvest festival','Grape picking at the Vine Museum','364','$MP|O[PA002|0]','On the map',26001,99365,'1234567');
