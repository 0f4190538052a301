-- mise à jour 260115 (fr), appliquée au db5_a_fr.sql livré
UPDATE Main SET cellSubtitle = 'Fête des vendanges en septembre' WHERE idCode = 'PA002';
