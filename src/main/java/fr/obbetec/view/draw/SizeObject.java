/*
 * Holds a float width and height plus a ratio; the integer getters round up, so 12.1 becomes 13,
 * and isHd is true once ratio reaches 0.5.
 */
package fr.obbetec.view.draw;

//Conteneur pour les informations de taille d'un composant affichable
public class SizeObject {
	public float w;
	public float h;
	public float ratio;
	
	public SizeObject(){};
	public SizeObject(float w, float h){
		this.w = w;
		this.h = h;
	};
	public SizeObject(float w, float h, float ratio){
		this.w = w;
		this.h = h;
		this.ratio = ratio;
	};
	public int getIntWidth(){
		return (int)Math.ceil(this.w);
	}
	public int getIntHeight(){
		return (int)Math.ceil(this.h);
	}
	public boolean isHd(){
		return (ratio >= 0.5);
	}
}
