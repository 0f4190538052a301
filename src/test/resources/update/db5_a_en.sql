-- update 260115 (en), applied to the shipped db5_a_en.sql
UPDATE Main SET cellSubtitle = 'Harvest festival in September' WHERE idCode = 'PA002';
