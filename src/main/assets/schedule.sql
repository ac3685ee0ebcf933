CREATE TABLE Texts (_id INTEGER PRIMARY KEY, value TEXT);
CREATE TABLE AppConfig (key TEXT PRIMARY KEY, value TEXT);
CREATE TABLE Venues (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, photo_credit TEXT, photo_credit2 TEXT,
    photo_suffix TEXT, photo_suffix2 TEXT, gps_latitude REAL, gps_longitude REAL, description TEXT,
    link1 TEXT, link2 TEXT, link3 TEXT, link4 TEXT, link5 TEXT, link6 TEXT,
    generic1 TEXT, generic2 TEXT, generic3 TEXT, generic4 TEXT, generic5 TEXT, generic6 TEXT,
    tags TEXT, pin_image TEXT, pin_color TEXT, is_rateable INTEGER);
INSERT INTO Texts VALUES (100012, 'registration.event.example/devices');
INSERT INTO Texts VALUES (100101, 'Back');
INSERT INTO Texts VALUES (250016, 'View cart');
INSERT INTO Texts VALUES (250017, 'Place order');
INSERT INTO Texts VALUES (250025, 'Order food and drinks');
INSERT INTO Texts VALUES (250040, 'Orders');
INSERT INTO Texts VALUES (250041, 'Order');
INSERT INTO Texts VALUES (250042, 'Vendors');
INSERT INTO Texts VALUES (250054, 'support@event.example');
INSERT INTO Texts VALUES (250056, 'Order confirmation');
INSERT INTO Texts VALUES (250063, 'Vendor');
INSERT INTO Texts VALUES (250064, 'Contact support');
INSERT INTO Texts VALUES (813003, 'event-2020');
INSERT INTO Texts VALUES (900006, 'false');
INSERT INTO AppConfig VALUES ('webview_links_samepage_android', 'true');
INSERT INTO AppConfig VALUES ('ordering_token', 'event-2020-ordering');
INSERT INTO AppConfig VALUES ('ordering_hmac_key', 'event-2020-ordering-key');
INSERT INTO AppConfig VALUES ('registration_module_type', 'attendee');
INSERT INTO Venues (_id, title, subtitle, gps_latitude, gps_longitude, description)
    VALUES (1, 'Main Stage', 'Food court', 37.7793, -122.4193, 'The food court beside the main stage');
