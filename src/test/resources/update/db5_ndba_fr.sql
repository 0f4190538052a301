-- mise à jour 260115 (fr), appliquée au db5_ndba_fr.sql livré : un nouveau groupe de diapositives, sa photo sur le serveur seulement
INSERT INTO Slides VALUES ('S06','4','Nouveautés','1','$MP|O[PA002|1]','L1','diapo2.png¦db_im_hv.png','Fête des vendanges','Vendanges au musée de la Vigne','364','$MP|O[PA002|0]','Sur la carte',26001,99365,'1234567');
